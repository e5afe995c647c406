package app.tokens;

/**
 * Represents a tag.
 */
public final class Tag {
    private String text;

    /**
     * Text is set only here and never changes afterwards.
     */
    public Tag(String text) {
        this.text = text;
    }

    /**
     * Returns the text value of this tag.
     * 
     * @return The text value of this tag.
     */
    public final String getText() {
        return this.text;
    }
}
