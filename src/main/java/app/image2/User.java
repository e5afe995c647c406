/*
 * Reads a user's fields from a JSON object once, at construction, and keeps them unchanged. A key
 * that is missing gives an empty string, and hasBabyAge tells whether baby_age held any text.
 */
package app.image2;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The author of a question or an answer, read from its "user" object; a null object gives empty
 * values.
 */
public final class User {
    private final String id;
    private final String nickname;
    private final String name;
    private final String avatarUrl;
    private final String tagIcon;
    private final String babyAge;
    private final String ageDesc;

    public User(JSONObject json) {
        if (json == null) {
            // Replacing null with an empty object lets every field below come out as an empty
            // string instead of failing.
            json = new JSONObject();
        }
        id = json.optString("uid");
        nickname = json.optString("nickname");
        name = json.optString("name");
        avatarUrl = json.optString("avatar");
        tagIcon = json.optString("tag_icon");
        babyAge = json.optString("baby_age");
        ageDesc = json.optString("age_desc");
    }

    public final String getId() {
        return id;
    }

    public final String getNickname() {
        return nickname;
    }

    public final String getName() {
        return name;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final String tagIconUrl() {
        return tagIcon;
    }

    public final boolean hasBabyAge() {
        // False both for a missing baby_age and for an empty one.
        return !TextUtils.isEmpty(babyAge);
    }

    public final String babyAgeText() {
        return babyAge;
    }

    public final String defaultAgeText() {
        return ageDesc;
    }
}
