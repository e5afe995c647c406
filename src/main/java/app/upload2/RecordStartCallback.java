package app.upload2;

/**
 * Told once a recorder has really started recording.
 */
public interface RecordStartCallback {
    void onStart();
}
