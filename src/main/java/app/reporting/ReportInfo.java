/*
 * Plain mutable holder for one report entry's name, cover, URL, JSON params, type, description,
 * item list and selected flag, with no validation in any setter.
 */
package app.reporting;

import java.util.List;

import org.json.JSONObject;

public class ReportInfo {
    private String name;
    private String cover;
    private String url;
    private JSONObject params;
    private String type;
    private String description;
    /**
     * Raw List, so the element type is not fixed by this class.
     */
    private List items;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name1) {
        this.name = name1;
    }

    public void setItems(List items1) {
        // The caller's list is stored by reference, so later changes to it show through getItems.
        items = items1;
    }

    public void setParams(JSONObject params1) {
        // Stored by reference like items; getParams returns the same JSONObject, so edits to it
        // change this entry.
        params = params1;
    }

    public void setSelected(boolean selected1) {
        selected = selected1;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setUrl(String url1) {
        url = url1;
    }

    public String getUrl() {
        return url;
    }

    public void setType(String type1) {
        type = type1;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description1) {
        description = description1;
    }

    public String getDescription() {
        return description;
    }

    public void setCover(String cover1) {
        cover = cover1;
    }

    public String getCover() {
        return cover;
    }

    public List getItems() {
        return items;
    }
}
