package app.tokens;

/**
 * Represents a tagged count.
 */
public final class TaggedCount {
    private String text;
    private int count;

    /**
     * Fields are set only in this constructor and no setters exist, so values never change.
     */
    public TaggedCount(String text, int count) {
        this.text = text;
        this.count = count;
    }

    /**
     * Returns the text value of this tagged count.
     * 
     * @return The text value of this tagged count.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Returns the count of this tagged count.
     * 
     * @return The count of this tagged count.
     */
    public final int getCount() {
        return this.count;
    }
}
