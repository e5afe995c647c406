/*
 * Turns Android permission names into localized labels for users, merging related permissions
 * under one label and joining the result with the "、" separator for display.
 */
package app.permission2;

import android.content.Context;

import com.lorretix.apps.mikapad.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class PermissionLabels {

    public static final PermissionLabels INSTANCE = new PermissionLabels();

    private PermissionLabels() {
    }

    public final String joinLabels(Context context, List<String> permissions) {
        // No prefix or postfix and a limit of -1, so every label is joined with no truncation; an
        // empty list gives an empty string.
        return CollectionsKt.joinToString(toLabels(context, permissions), "、", "", "", -1, "...", null);
    }

    public final List<String> toLabels(Context context, List<String> permissions) {
        // LinkedHashSet drops repeated labels while keeping first-seen order, e.g.
        // [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, READ_EXTERNAL_STORAGE] gives [storage label,
        // microphone label].
        Set<String> labels = new LinkedHashSet<>();
        // An empty input returns an empty list without touching the context.
        if (permissions.isEmpty()) {
            return CollectionsKt.toList(labels);
        }
        for (String permission : permissions) {
            // Permissions not listed here fall through the switch and add no label.
            switch (permission) {
                case "android.permission.READ_EXTERNAL_STORAGE":
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    labels.add(context.getString(R.string.common_permission_storage));
                    continue;
                case "android.permission.READ_MEDIA_IMAGES":
                case "android.permission.READ_MEDIA_VIDEO":
                case "android.permission.READ_MEDIA_VISUAL_USER_SELECTED":
                    labels.add(context.getString(R.string.common_permission_image_and_video));
                    continue;
                case "android.permission.RECORD_AUDIO":
                    labels.add(context.getString(R.string.common_permission_microphone));
                    continue;
                case "android.permission.READ_CALENDAR":
                case "android.permission.WRITE_CALENDAR":
                    labels.add(context.getString(R.string.common_permission_calendar));
                    continue;
                case "android.permission.POST_NOTIFICATIONS":
                    labels.add(context.getString(R.string.common_permission_post_notifications));
                    continue;
            }

        }
        return CollectionsKt.toList(labels);
    }
}
