package app.model4

import app.vaccine.data.VaccineInfo

/**
 * 宝宝疫苗信息
 */
data class VaccineInfoItem(
    val title: String?, val detail: VaccineInfo?, val babyId: Int, val babyStatus: Int,
    val vaccineId: Int
)
