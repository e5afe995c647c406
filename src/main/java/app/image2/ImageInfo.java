/*
 * Holds one picture's url, width and height exactly as passed in, with no checks, and never
 * changes them.
 */
package app.image2;

/**
 * One picture of a question: its url and size.
 */
public final class ImageInfo {
    private final String url;
    private final int width;
    private final int height;

    public ImageInfo(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public final String getUrl() {
        return url;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
