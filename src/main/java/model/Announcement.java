/*
 * Gson model of the notes shown before recording a voice. It holds a title and image, a list of
 * help items plus a protocol item, a countdown length in seconds, and the three texts of the exit
 * dialog. Snake_case JSON keys are mapped through SerializedName.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The notes before recording a voice (announcement): tips, protocol, countdown, exit dialog. */
public class Announcement {
    private String title;
    private String image;
    private List<HelpItem> items;
    private HelpItem protocol;
    @SerializedName("countdown_seconds")
    private int countdownSeconds;
    @SerializedName("exit_title")
    private String exitTitle;
    @SerializedName("exit_leave_text")
    private String exitLeaveText;
    @SerializedName("exit_stay_text")
    private String exitStayText;

    public String getTitle() { return title; }
    public String getImage() { return image; }
    public List<HelpItem> getItems() { return items; }
    public HelpItem getProtocol() { return protocol; }
    public int getCountdownSeconds() { return countdownSeconds; }
    public String getExitTitle() { return exitTitle; }
    public String getExitLeaveText() { return exitLeaveText; }
    public String getExitStayText() { return exitStayText; }
}
