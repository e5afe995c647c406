package app.tokens;

import app.http2.ApiHost;

/**
 * Addresses of the AI story animations (Lottie JSON), the tip picture and the voice recording
 * protocol page, all on the story server.
 */
public final class LottieUrls {
    private static final String BASE = "/go_tool/static/song_ai/";

    public static final String loadingUrl = ApiHost.goUrl + BASE + "loading.json";
    public static final String recordingUrl = ApiHost.goUrl + BASE + "recording.json";
    public static final String defaultUrl = ApiHost.goUrl + BASE + "no_voice.json";
    public static final String recordProtocolUrl = ApiHost.goUrl + BASE + "record_protocol.html";

    private LottieUrls() {
    }

    public static String getAnimationUrl() {
        return ApiHost.goUrl + BASE + "tip.json";
    }

    public static String getImageUrl() {
        return ApiHost.goUrl + BASE + "tip.png";
    }

    public static String getPlayingUrl() {
        return ApiHost.goUrl + BASE + "playing.json";
    }
}
