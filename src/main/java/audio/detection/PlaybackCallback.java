/*
 * Invoked by DetectionState after it records a file's first cry detection.
 */
package audio.detection;

//检测到哭声时的回调接口
public interface PlaybackCallback {

    void onCryDetected();
}
