package com.lorretix.apps.mika.page.cry.lib.crydetection.audio_analyzer_for_android;

/**
 * 检测过程中调用的相关接口
 */

public interface DetectionCallback {
}
