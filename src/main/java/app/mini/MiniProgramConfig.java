/*
 * Holds a mini program's project id, title and summary, read from a JSON object with optString. A
 * missing key therefore gives an empty string rather than null, and toString prints all three
 * fields.
 */
package app.mini;

import org.json.JSONObject;

public final class MiniProgramConfig {

    private String projectId;
    private String title;
    private String summary;

    public MiniProgramConfig(JSONObject json) {
        projectId = json.optString("project_id");
        title = json.optString("title");
        summary = json.optString("summary");
    }

    public final String getProjectId() {
        return projectId;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "MiniProgramConfigModel(projectId=" + projectId + ", title=" + title + ", " +
                "summary=" + summary + ")";
    }
}
