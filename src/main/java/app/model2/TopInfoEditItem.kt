package app.model2

import app.examine.model.ExamineEditBean
import com.lorretix.apps.mika.location.hospital.HospitalInfo

/**
 * The top row of the prenatal check editor: name, date text, week, the time in milliseconds, the
 * hospital and the bean being edited.
 */
data class TopInfoEditItem(
    var name: String?,
    var date: String?,
    var week: String? = null,
    var edit: ExamineEditBean? = null,
    var time: Long = 0L,
    var hospital: HospitalInfo? = null,
)
