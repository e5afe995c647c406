/*
 * Holds a province and a city, each as a code and a name, built either from a JSON object's
 * snake_case keys or from two area models, and turns them into one display label. The codes are
 * only written by the constructors, while the names can be replaced later through the two setters.
 */
package app.mini

import org.json.JSONObject

/**
 * 省市数据 model
 */
class ProvinceCityCode {

    var provinceCode: String? = null
        private set
    var provinceName: String? = null
        private set
    var cityCode: String? = null
        private set
    var cityName: String? = null
        private set

    constructor() {}

    constructor(jsonObject: JSONObject) : this() {

        // optString gives an empty string for a missing key, not null, so getDisplayName has to
        // treat blank names the same way as null ones.
        provinceCode = jsonObject.optString("province_code")
        provinceName = jsonObject.optString("province_name")

        cityCode = jsonObject.optString("city_code")
        cityName = jsonObject.optString("city_name")
    }

    /**
     * Either model may be null, which leaves that side's code and name null.
     */
    constructor(province: MiniAreaModel?, city: MiniAreaModel?) : this() {
        this.provinceCode = province?.key
        this.provinceName = province?.value

        this.cityCode = city?.key
        this.cityName = city?.value
    }

    /** 获取要展示的省名+空格+市名，非空情况下省名和市名完全一样的只展示一次 */
    fun getDisplayName(): CharSequence? {
        // Example: province "A"/"01" and city "A"/"01" give "A", while city "B" gives "A  B" with
        // two spaces. A blank province with city "B" gives "B", and if both are blank the fixed
        // prompt text is returned.
        return when {
            // The code comparison also matches when both codes are null.
            provinceName.isNullOrBlank().not() && cityName.isNullOrBlank().not() ->
                if (cityCode == provinceCode && cityName == provinceName) provinceName.toString() else "$provinceName  $cityName"
            else -> if (provinceName.isNullOrBlank().not()) provinceName else if (cityName.isNullOrBlank()) "选择城市可见二维码" else cityName
        }
    }

    fun setProvinceName(provinceName: String?) {
        this.provinceName = provinceName
    }

    fun setCityName(cityName: String?) {
        this.cityName = cityName
    }


    override fun toString(): String {
        return "MiniProvinceCityCodeModel(provinceCode=$provinceCode, provinceName=$provinceName, cityCode=$cityCode, cityName=$cityName)"
    }
}
