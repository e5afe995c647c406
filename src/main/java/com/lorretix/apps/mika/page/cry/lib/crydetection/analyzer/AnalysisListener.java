/*
 * Declares no methods; CryDetectionConfig only stores the instance that is passed to setListener.
 */
package com.lorretix.apps.mika.page.cry.lib.crydetection.analyzer;

public interface AnalysisListener
{
}
