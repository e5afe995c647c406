/*
 * Mutable record for one recording: the loader fills in name and path, and
 * DetectionState.recordResult adds the pass flag, score and elapsed time once the file ends.
 */
package audio.detection;

public class AudioResult {
    private String name;//名字
    private String path;//路径
    private boolean passed;//是否通过
    private long elapsedMillis;//经过的时间
    private int score;//分数

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public int getScore() {
        return this.score;
    }

    public long getElapsedMillis() {
        return this.elapsedMillis;
    }

    public boolean isPassed() {
        return this.passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Stores wall-clock milliseconds since start; e.g. start 1000 with the clock now at 4500 gives
     * 3500.
     */
    public void setElapsedSince(long start) {
        this.elapsedMillis = System.currentTimeMillis() - start;
    }
}
