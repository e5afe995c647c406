/*
 * Pairs an exam detail with its list of images and builds a display list that gets one extra
 * placeholder entry while fewer than nine images are present.
 */
package app.model2;

import java.util.List;

import app.examine.model.ExamineDetailBean;
import app.examine.model.ImageItem;

import kotlin.collections.CollectionsKt;

public final class ReportImageItem {

    /**
     * Must be non-null, since getDisplayList reads its size.
     */
    private List<ImageItem> list;
    private ExamineDetailBean detail;

    public ReportImageItem(List<ImageItem> list, ExamineDetailBean detail) {
        this.list = list;
        this.detail = detail;
    }

    public final ExamineDetailBean getExamineDetail() {
        return this.detail;
    }

    /**
     * Each call returns a new mutable copy, so editing it leaves the stored list unchanged.
     * Example: 3 images give 4 entries, and 9 or more give the images alone.
     */
    public final List<ImageItem> getDisplayList() {
        List<ImageItem> result;
        if (this.list.size() < 9) {
            result = CollectionsKt.toMutableList(this.list);
            // Under nine items, a placeholder item with id "-1" is appended
            result.add(new ImageItem("-1", ""));
        } else {
            result = CollectionsKt.toMutableList(this.list);
        }
        return result;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final List<ImageItem> getList() {
        return this.list;
    }
}
