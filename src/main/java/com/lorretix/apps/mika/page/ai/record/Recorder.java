/*
 * Recording contract: start and stop report through callbacks, getResult returns a string, and
 * release frees the recorder.
 */
package com.lorretix.apps.mika.page.ai.record;

import app.upload2.RecordStartCallback;
import app.upload2.ResponseCallback;

public interface Recorder {

    void start(RecordStartCallback callback);

    void stop(ResponseCallback callback);

    String getResult();

    void release();

}
