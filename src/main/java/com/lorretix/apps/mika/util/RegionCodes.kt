/*
 * Holds the China dialing code and an exact-match check for it.
 */
package com.lorretix.apps.mika.util

object RegionCodes {
    // 常用区号常量
    const val CHINA = "+86"

    /**
     * 判断是否为中国区域码
     */
    fun isChinaCode(areaCode: String): Boolean {
        return CHINA == areaCode
    }
}
