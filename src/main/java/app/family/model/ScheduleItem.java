/*
 * Plain holder for one schedule entry: a title, a summary, start and end times as long values, a
 * status code and a count. Every field has a getter, and only the times, status and count have
 * setters.
 */
package app.family.model;

public final class ScheduleItem {

    private String title;
    /**
     * summary starts empty rather than null.
     */
    private String summary = "";
    private long startTime;
    private long endTime;
    private int status;
    private int count;

    public final String getTitle() {
        return title;
    }

    public final String getSummary() {
        return summary;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getStatus() {
        return status;
    }

    public final int getCount() {
        return count;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setCount(int count) {
        this.count = count;
    }

}
