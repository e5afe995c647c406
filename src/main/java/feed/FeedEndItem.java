package feed;

/**
 * The last row of a feed: a line of text saying there is nothing more.
 */
public final class FeedEndItem {
    private final String text;

    public FeedEndItem(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
