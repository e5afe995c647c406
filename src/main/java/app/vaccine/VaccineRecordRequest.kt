/*
 * Builds the request that saves a vaccine record, sent to the go host. Every parameter is added
 * once in the constructor. The response body is ignored.
 */
package app.vaccine

import app.http2.ApiHost
import app.http2.PhpApi
import org.json.JSONObject

open class VaccineRecordRequest(
    selectedBabyId: Int,
    selectedBabyStatus: Int,
    vaccineId: Int,
    action: Int,
    selectedTs: Long = 0
) : PhpApi() {


    protected override fun getUrl(): String = ApiHost.goUrl + "/go_tool/api/vaccine/save_vaccine_record_2021"

    init {
        addIntParam("selected_baby_id", selectedBabyId)
        addIntParam("selected_baby_status", selectedBabyStatus)
        addIntParam("vaccine_id", vaccineId)
        addIntParam("action", action)
        // A timestamp of zero or less is left out. Milliseconds are sent as whole seconds,
        // truncated: 5999 becomes "5".
        if (selectedTs > 0) {
            addParam("selected_ts", (selectedTs / 1000L).toString())
        }
    }

    protected override fun parseResponse(json: JSONObject) {}
}
