/*
 * Requests the province and city codes for this device and keeps the parsed data object.
 * getProvinceCity returns null until a response with data has been parsed.
 */
package group.join;

import org.json.JSONObject;

import app.config.AppConfig;
import app.http2.MiniApi;
import app.mini.ProvinceCityCode;
import device.DeviceIdUtil;

public final class ProvinceCityCodeRequest extends MiniApi {
    private ProvinceCityCode provinceCity;

    public ProvinceCityCodeRequest() {
        // Latitude and longitude are sent as empty strings, so the lookup relies on the device id
        // in lbu.
        addParam("lat", "");
        addParam("lon", "");
        addParam("lbu", DeviceIdUtil.getDeviceId(AppConfig.getContext()));
    }

    @Override
    protected String getUrl() {
        return "http://groups.example/inside/miniprogram/api/joingroup/GetProvinceCityCode";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.provinceCity = new ProvinceCityCode(data);
        }
    }

    public final ProvinceCityCode getProvinceCity() {
        return this.provinceCity;
    }
}
