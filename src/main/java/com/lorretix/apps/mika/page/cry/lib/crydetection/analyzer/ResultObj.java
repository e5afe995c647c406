/*
 * Serializable record of one detection outcome, delivered through ResultListener.onResult. It
 * holds the start time, the recording length, format and file, the pattern type, the sensitivity
 * and current score, the general and murmur scores with their deviation feedback, the frame rate,
 * and the force-detect flag with its minimum distance. Instances come from the eight-argument
 * constructor or the copy constructor and are then adjusted with setters.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.io.Serializable;

public class ResultObj implements Serializable
{
    private long startTimestamp;
    private int recordLength;
    private String recordFormat;
    private String patternType;
    private int sensitivity;
    /**
     * Both scores start at 100 unless a setter or the copy constructor changes them.
     */
    private int generallyScore = 100;
    private int murmurScore = 100;
    private int nowScore;
    private String recordingFile;
    private float genDeviationFeedback;
    private float murmurDeviationFeedback;
    private int fps;
    /**
     * Starts at 999 until setForceDetectMinDistance or a copy changes it.
     */
    private int forceDetectMinDistance = 999;
    private boolean forceDetect;
    private boolean isCrying;

    /**
     * Package-private; leaves every field at its default: scores 100, force-detect distance 999,
     * and everything else zero, null or false.
     */
    ResultObj()
    {
    }

    /**
     * Copies all fifteen fields, including the ones the eight-argument constructor leaves at
     * defaults; obj must be non-null. The strings are shared references to immutable values.
     */
    public ResultObj(ResultObj obj) {
        this.startTimestamp = obj.getStartTimestamp();
        this.recordLength = obj.getRecordLength();
        this.recordFormat = obj.getRecordFormat();
        this.patternType = obj.getPatternType();
        this.sensitivity = obj.getSensitivity();
        this.nowScore = obj.getNowScore();
        this.recordingFile = obj.getRecordingFile();
        // Reads the field directly, which gives the same value as isCrying().
        this.isCrying = obj.isCrying;
        this.generallyScore = obj.getGenerallyScore();
        this.murmurScore = obj.getMurmurScore();
        this.genDeviationFeedback = obj.getGenDeviationFeedback();
        this.murmurDeviationFeedback = obj.getMurmurDeviationFeedback();
        this.fps = obj.getFPS();
        this.forceDetectMinDistance = obj.getForceDetectMinDistance();
        this.forceDetect = obj.isForceDetect();
    }

    /**
     * Sets eight fields. generallyScore and murmurScore stay 100, forceDetectMinDistance stays
     * 999, fps and both feedback values stay 0, and forceDetect stays false.
     */
    public ResultObj(long startTimestamp, int recordLength, String recordFormat, String patternType, int sensitivity, int nowScore, String recordingFile, boolean isCrying) {
        this.startTimestamp = startTimestamp;
        this.recordLength = recordLength;
        this.recordFormat = recordFormat;
        this.patternType = patternType;
        this.sensitivity = sensitivity;
        this.nowScore = nowScore;
        this.recordingFile = recordingFile;
        this.isCrying = isCrying;
    }

    public int getFPS() {
        return this.fps;
    }

    public int getForceDetectMinDistance() {
        return this.forceDetectMinDistance;
    }

    public float getGenDeviationFeedback() {
        return this.genDeviationFeedback;
    }

    public int getGenerallyScore() {
        return this.generallyScore;
    }

    public float getMurmurDeviationFeedback() {
        return this.murmurDeviationFeedback;
    }

    public int getMurmurScore() {
        return this.murmurScore;
    }

    public int getNowScore() {
        return this.nowScore;
    }

    public String getPatternType() {
        return this.patternType;
    }

    public String getRecordFormat() {
        return this.recordFormat;
    }

    public int getRecordLength() {
        return this.recordLength;
    }

    public String getRecordingFile() {
        return this.recordingFile;
    }

    public int getSensitivity() {
        return this.sensitivity;
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    public boolean isCrying() {
        return this.isCrying;
    }

    public boolean isForceDetect() {
        return this.forceDetect;
    }

    /**
     * Changing this on a copy leaves the object it was copied from unchanged.
     */
    public void setCrying(boolean isCrying) {
        this.isCrying = isCrying;
    }

    public void setFPS(int fps) {
        this.fps = fps;
    }

    public void setForceDetect(boolean forceDetect) {
        this.forceDetect = forceDetect;
    }

    public void setForceDetectMinDistance(int forceDetectMinDistance) {
        this.forceDetectMinDistance = forceDetectMinDistance;
    }

    public void setGenDeviationFeedback(float genDeviationFeedback) {
        this.genDeviationFeedback = genDeviationFeedback;
    }

    public void setGenerallyScore(int generallyScore) {
        this.generallyScore = generallyScore;
    }

    public void setMurmurDeviationFeedback(float murmurDeviationFeedback) {
        this.murmurDeviationFeedback = murmurDeviationFeedback;
    }

    public void setMurmurScore(int murmurScore) {
        this.murmurScore = murmurScore;
    }

    public void setNowScore(int nowScore) {
        this.nowScore = nowScore;
    }

    public void setPatternType(String patternType) {
        this.patternType = patternType;
    }

    public void setRecordFormat(String recordFormat) {
        this.recordFormat = recordFormat;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    public void setRecordingFile(String recordingFile) {
        this.recordingFile = recordingFile;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
