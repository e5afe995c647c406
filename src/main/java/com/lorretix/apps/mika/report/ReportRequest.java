/*
 * Sends a report about one associated object to the common report endpoint. The parameters are
 * rule id, association type, association id, report type and evidence. The response body is not
 * parsed.
 */
package com.lorretix.apps.mika.report;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class ReportRequest extends PhpApi {
    public ReportRequest(String rule_id, String asso_type, String asso_id, int report_type, String report_evidence) {
        // Null strings are sent as empty strings, so all five parameters are always added.
        if (rule_id == null) rule_id = "";
        addParam("rule_id", rule_id);
        if (asso_type == null) asso_type = "";
        addParam("asso_type", asso_type);
        if (asso_id == null) asso_id = "";
        addParam("asso_id", asso_id);
        addIntParam("report_type", report_type);
        if (report_evidence == null) report_evidence = "";
        addParam("report_evidence", report_evidence);
    }

    @Override
    protected String getUrl() {
        return ApiHost.baseUrl + "/preg_intf/report/common";
    }

    @Override
    protected void parseResponse(JSONObject jObj) {
    }
}
