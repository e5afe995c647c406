package playevent

/** Posted on the EventBus when the AI story player changes state: the track's url and its state. */
class AudioStateEvent(val url: String?, val state: Int)
