/*
 * Mutable holder for one record's values: kind, level and mode codes, text fields, start and end
 * times as long values, and an untyped item list. Setters store values one field at a time and
 * getters read them back. copy builds a second holder, so later setter calls on either object do
 * not change the other's fields.
 */
package app.family.model;

import java.util.List;

public final class RecordDraft {
    private int kind;
    /**
     * Most text fields start as empty strings and version starts as "1", so their getters give
     * non-null values until a setter stores null; subject and imageUrl start null.
     */
    private String subject, title = "", imageUrl, version = "1";
    private long startTime, endTime;
    private String address = "", location = "", remark = "";
    /**
     * mode and level both start at 2, while kind and count start at 0.
     */
    private int mode = 2, count;
    private String tag = "", detail = "";
    private List items;
    private int level = 2;

    /**
     * Copies title, kind, level, mode, subject, remark, both times, location and address. In the
     * copy, imageUrl and items are null, count is 0, and version, tag and detail keep their
     * initial values.
     */
    public final RecordDraft copy() {
        RecordDraft record = new RecordDraft();
        record.title = this.title;
        record.kind = this.kind;
        record.level = this.level;
        record.mode = this.mode;
        record.subject = this.subject;
        record.remark = this.remark;
        record.startTime = this.startTime;
        record.endTime = this.endTime;
        record.location = this.location;
        record.address = this.address;
        return record;
    }

    public final String getLocation() {
        return this.location;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVersion() {
        return this.version;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getLevel() {
        return this.level;
    }

    public final List getItems() {
        return this.items;
    }

    public final int getMode() {
        return this.mode;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getSubject() {
        return this.subject;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setItems(List list) {
        this.items = list;
    }

    public final void setLocation(String str) {
        this.location = str;
    }

    public final void setMode(int i) {
        this.mode = i;
    }

    public final void setKind(int i) {
        this.kind = i;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setVersion(String str) {
        this.version = str;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final void setLevel(int i) {
        this.level = i;
    }

}
