/*
 * Receives each detection result from CryDetectionConfig.notifyResult.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

public interface ResultListener
{
    void onResult(ResultObj data);
}
