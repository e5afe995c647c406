/*
 * Holds one report category: the numeric type sent with a report and its label, compared by both
 * fields.
 */
package com.lorretix.apps.mika.report

class ReportTypeBean constructor(
    val type: Int,
    val season: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is ReportTypeBean) {
            if (type != other.type) return false

            if (season != other.season) return false

            return true
        }
        return false
    }

    /**
     * Combines both fields as type times 31 plus the label's hash, consistent with equals.
     */
    override fun hashCode(): Int = type.hashCode() * 31 + season.hashCode()

    override fun toString(): String {
        return "ReportTypeBean(type=$type, season=$season)"
    }
}
