package app.model2

import app.examine.model.ExamineDetailBean
import com.lorretix.apps.mika.location.hospital.HospitalInfo

/**
 * The top row of the prenatal check detail: title, date and weekday, week, hospital.
 */
data class TopInfoDetailItem(
    val title: String?,
    val startDate: String?,
    val endDate: String?,
    val pregWeek: String?,
    val detail: ExamineDetailBean?,
    var hospital: HospitalInfo? = null,
)
