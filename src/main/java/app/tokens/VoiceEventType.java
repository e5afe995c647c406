package app.tokens;

/** Tags of the AI story events posted through EventBusHelper. */
public final class VoiceEventType {
    /** A story was liked or unliked; payload TaggedCount(story id, 1 liked / 0 not). */
    public static final String FAV_MUSIC = "song_ai_fav_music";
    /** The pre-attention page opened. */
    public static final String EVENT_SHOW_PRE_ATTENTION = "song_ai_show_pre_attention";
    /** A voice was recorded: the pre-attention page closes. */
    public static final String EVENT_PRE_ATTENTION_DESTROY = "song_ai_pre_attention_destroy";

    private VoiceEventType() {
    }

    /** The default voice changed; payload Tag(voice id). */
    public static String changed() {
        return "song_ai_voice_changed";
    }

    /** A voice packet was deleted. */
    public static String deleted() {
        return "song_ai_voice_deleted";
    }
}
