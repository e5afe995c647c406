/*
 * Parses a group record from a JSON object into string fields, including age bounds, region codes
 * and two QR values. Every field is read with optString, so absent keys become empty strings, and
 * no value is parsed further. Only personalQr has a getter.
 */
package app.mini;

import org.json.JSONObject;

public final class MiniGroupInfo {

    private String id;
    private String groupName;
    private String personalQr;
    private String ageType;
    private String startBirthday;
    private String endBirthday;
    private String provinceCode;
    private String cityCode;
    private String groupQr;

    public MiniGroupInfo(JSONObject json) {
        id = json.optString("id");
        groupName = json.optString("group_name");
        personalQr = json.optString("personal_qr");
        ageType = json.optString("age_type");
        startBirthday = json.optString("start_birthday");
        endBirthday = json.optString("end_birthday");
        provinceCode = json.optString("province_code");
        cityCode = json.optString("city_code");
        groupQr = json.optString("group_qr");
    }

    public final String getPersonalQr() {
        return personalQr;
    }

    /**
     * Prints all nine fields, empty ones included, under the label MiniGroupInfoModel.
     */
    @Override
    public String toString() {
        return "MiniGroupInfoModel(id=" + id + ", groupName=" + groupName + ", " +
                "personalQr=" + personalQr + ", ageType=" + ageType + ", " +
                "startBirthday=" + startBirthday + ", endBirthday=" + endBirthday + ", " +
                "provinceCode=" + provinceCode + ", cityCode=" + cityCode + ", groupQr=" + groupQr + ")";
    }
}
