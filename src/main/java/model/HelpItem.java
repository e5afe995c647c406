package model;

import com.google.gson.annotations.SerializedName;

/** One tip of the recording notes, or the protocol link. */
public class HelpItem {
    private String title;
    private String content;
    @SerializedName("image_url")
    private String imageUrl;
    private String url;

    public HelpItem() {
    }

    /** A fixed tip: its picture, title and text. */
    public HelpItem(String imageUrl, String title, String content) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getImageUrl() { return imageUrl; }
    public String getUrl() { return url; }
}
