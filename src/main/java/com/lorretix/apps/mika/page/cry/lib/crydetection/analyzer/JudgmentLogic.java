package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

import java.util.ArrayList;

/**
 * The judgment of the cry detection. Every analysed spectrum frame is scored against the stored
 * patterns (general crying and baby murmur); a frame counts as crying when a score reaches
 * 100 minus the configured sensitivity (a murmur only when murmur sensitivity is not 0). A session
 * runs from the first frame after a reset: {@link #CONFIRM_FRAMES} crying frames report a crying
 * result at once; otherwise, once the force-detect delay has passed, a not-crying result is
 * reported. Each result carries the recorded clip and starts a new session.
 */
public class JudgmentLogic {
    /** Crying frames needed in one session to report crying. */
    public static final int CONFIRM_FRAMES = 3;
    public static final String GENERAL = "generally_pattern";
    public static final String MURMUR = "baby_murmur_pattern";

    /** Where the result's recording comes from: the clip of the last seconds heard. */
    public interface RecordingSource {
        /** Whole seconds held for the clip. */
        int getRecordedSeconds();

        /** Saves the clip and returns its path ("" when none). */
        String saveRecording();
    }

    private StaticParameter.CRY_DETECT_MODE mode = StaticParameter.CRY_DETECT_MODE.DETECT_ROBOT;
    private PatternDetector detector;
    private RecordingSource recordingSource;
    private long sessionStart;
    private int cryFrames;
    private int bestGeneral;
    private int bestMurmur;
    private int lastScore;
    private String patternType = GENERAL;

    public void setMode(StaticParameter.CRY_DETECT_MODE mode) {
        this.mode = mode;
    }

    public StaticParameter.CRY_DETECT_MODE getMode() {
        return mode;
    }

    public void attachDetector(PatternDetector detector) {
        this.detector = detector;
    }

    public void setRecordingSource(RecordingSource source) {
        this.recordingSource = source;
    }

    /** The stored patterns are in; nothing to keep, the detector holds them. */
    public void onPatternsLoaded(ArrayList patternLines) {
    }

    public synchronized void reset() {
        sessionStart = 0;
        cryFrames = 0;
        bestGeneral = 0;
        bestMurmur = 0;
        lastScore = 0;
        patternType = GENERAL;
    }

    public synchronized void onSpectrumPoints(ArrayList points, float[] linePoints, ArrayList patternLines) {
        long now = System.currentTimeMillis();
        if (sessionStart == 0) {
            sessionStart = now;
        }
        CryDetectionConfig config = CryDetectionConfig.getInstance();
        int general = 0;
        int murmur = 0;
        if (detector != null && points != null && points.size() >= PatternMatcher.MIN_POINTS) {
            detector.rebuildClusters(points);
            ArrayList results = detector.getResults();
            for (int i = 0; i < results.size(); i++) {
                PatternInfo pattern = (PatternInfo) results.get(i);
                PatternMatcher matcher = detector.createMatcher(i, pattern, points);
                if (matcher == null) continue;
                int score = matcher.match();
                if (MURMUR.equals(pattern.tag)) {
                    murmur = Math.max(murmur, score);
                } else {
                    general = Math.max(general, score);
                }
            }
        }
        bestGeneral = Math.max(bestGeneral, general);
        bestMurmur = Math.max(bestMurmur, murmur);
        lastScore = Math.max(general, murmur);
        if (general >= 100 - config.getStandScore()) {
            cryFrames++;
            patternType = GENERAL;
        } else if (config.getMurmurSensitive() != 0 && murmur >= 100 - config.getMurmurSensitive()) {
            cryFrames++;
            patternType = MURMUR;
        }
        if (cryFrames >= CONFIRM_FRAMES) {
            report(true);
        } else if (now - sessionStart >= config.getForceDetectDelay()) {
            report(false);
        }
    }

    private void report(boolean crying) {
        CryDetectionConfig config = CryDetectionConfig.getInstance();
        int seconds = recordingSource != null ? recordingSource.getRecordedSeconds() : 0;
        String file = recordingSource != null ? recordingSource.saveRecording() : "";
        ResultObj result = new ResultObj(sessionStart, seconds, "wav", patternType,
                config.getStandScore(), lastScore, file, crying);
        result.setGenerallyScore(bestGeneral);
        result.setMurmurScore(bestMurmur);
        result.setForceDetect(!crying);
        result.setFPS(config.getResultCount());
        reset();
        config.notifyResult(result);
    }
}
