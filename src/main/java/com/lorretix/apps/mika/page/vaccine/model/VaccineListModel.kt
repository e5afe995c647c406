/*
 * Holds one vaccine entry for the vaccine list and builds it from a JSON object. parse reads the
 * item's own fields and takes baby id, status and timestamp from the caller. It compares against
 * the previously parsed model to decide whether this row shows its month header, so callers must
 * parse items in list order and pass the prior result. It also chooses itemType from the
 * recommendation flag and fills alternate title strings.
 */
package com.lorretix.apps.mika.page.vaccine.model

import com.lorretix.baf.ui.recyclerview.RecyclerBaseBean
import org.json.JSONObject

/**
 * Every property has a default, so VaccineListModel() is the blank model that parse fills in. The
 * generated equals and hashCode compare all constructor properties, subTitles included.
 */
data class VaccineListModel(
    var vaccineId: Int = 0,
    var babyId: Int = 0,
    var babyStatus: Int = 0,
    var babyTs: Long = 0,
    var title: String? = "",
    var summary: String? = "",
    var tag: String? = "",
    var periods: Int = 0,
    var totalPeriods: Int = 0,
    var isFree: Boolean = false,
    var price: String? = "",
    var isRecommend: Boolean = false,
    var isMy: Boolean = false,
    var recStr: String? = "",
    var numOfMonth: String? = "",
    var skipUrl: String? = "",
    var isSelected: Boolean = false,
    var selectedTs: Long = 0,
    var planSelectedTs: Long = 0,
    var timelineTs: Long = 0,
    var isExcStatus: Boolean = false,
    var adInfoDesc: String? = "",
    var adInfoSkipUrl: String? = "",
    var adInfoBe: String? = "",
    var isShowSubNum: Boolean = false,
    var isCurNumOfMonth: Boolean = false,
    val subTitles: MutableList<String> = mutableListOf(),
    var speakableTitle: String = ""
) : RecyclerBaseBean() {

    /**
     * Replaces the generated toString with snake_case names resembling the JSON keys. It lists
     * every constructor property.
     */
    override fun toString(): String {
        return "VaccineListModel(vaccine_id=$vaccineId, baby_id=$babyId, baby_status=$babyStatus, baby_ts=$babyTs" +
                ", title=$title, summary=$summary, tag=$tag, periods=$periods, total_periods=$totalPeriods" +
                ", free=$isFree, price=$price, is_recommend=$isRecommend, is_my=$isMy, rec_str=$recStr" +
                ", num_of_month=$numOfMonth, skip_url=$skipUrl, is_selected=$isSelected, selected_ts=$selectedTs" +
                ", plan_selected_ts=$planSelectedTs, timeline_ts=$timelineTs, exc_status=$isExcStatus, ad_info_desc=$adInfoDesc" +
                ", ad_info_skip_url=$adInfoSkipUrl, ad_info_be=$adInfoBe, is_show_sub_num=$isShowSubNum, is_cur_num_of_month=" +
                "$isCurNumOfMonth, subTitles=$subTitles, speakableTitle=$speakableTitle)"
    }

    companion object {
        fun parse(jsonObject: JSONObject, lastModel: VaccineListModel?, babyId: Int, status: Int, babyTs: Long): VaccineListModel {
            return VaccineListModel().apply {
                // A missing key gives 0 from optInt and optLong, and the fallback from optString.
                vaccineId = jsonObject.optInt("vaccine_id")
                this.babyId = babyId
                babyStatus = status
                this.babyTs = babyTs
                title = jsonObject.optString("title")
                summary = jsonObject.optString("summary")
                periods = jsonObject.optInt("periods")
                totalPeriods = jsonObject.optInt("total_periods")
                val free = jsonObject.optInt("free")
                // Only 1 counts as true for this and the other flag fields; 0, 2 or a missing key
                // give false.
                isFree = free == 1
                price = jsonObject.optString("price")
                isRecommend = jsonObject.optInt("is_recommend") == 1
                isMy = jsonObject.optInt("is_my") == 1
                recStr = jsonObject.optString("rec_str")
                numOfMonth = jsonObject.optString("num_of_month")
                skipUrl = jsonObject.optString("skip_url")
                isSelected = jsonObject.optInt("is_selected") == 1
                // Scaled by 1000 to milliseconds, the unit System.currentTimeMillis uses. For
                // example, 1700000000 becomes 1700000000000, and a missing key stays 0.
                selectedTs = jsonObject.optLong("selected_ts") * 1000
                planSelectedTs = jsonObject.optLong("plan_selected_ts") * 1000
                timelineTs = jsonObject.optLong("timeline_ts") * 1000
                isExcStatus = jsonObject.optInt("exc_status") == 1
                // Must run after timelineTs and numOfMonth are assigned above. The first item
                // (null lastModel) always shows the header. A later item hides it only when both
                // timelineTs and numOfMonth match the previous model. parse never sets
                // isCurNumOfMonth, so it stays false here.
                isShowSubNum = !(lastModel != null && timelineTs == lastModel.timelineTs && numOfMonth == lastModel.numOfMonth)
                // Only the first element of tag_list is used; an absent or empty array leaves tag
                // at its default.
                jsonObject.optJSONArray("tag_list")?.let {
                    if(it.length() > 0){
                        tag = it.optString(0)
                    }
                }
                // The ad fields keep their defaults when ad_info is absent.
                jsonObject.optJSONObject("ad_info")?.let {
                    adInfoDesc = it.optString("desc")
                    adInfoSkipUrl = it.optString("skip_url")
                    adInfoBe = it.optString("be")
                }
                // Recommended items get itemType 3 and all others get 2.
                itemType = if(isRecommend)3 else 2
                // Adds four orderings of the title with the month text or dose number. For title T
                // with periods 2, this gives T plus numOfMonth, numOfMonth plus T, 第2针T, and T第2针.
                subTitles.add("${title}${numOfMonth}")
                subTitles.add("${numOfMonth}${title}")
                subTitles.add("第${periods}针${title}")
                subTitles.add("${title}第${periods}针")
                // The title followed directly by the id; for example, title T with vaccineId 15
                // gives T15.
                speakableTitle = "${title}${vaccineId}"
            }
        }
    }
}
