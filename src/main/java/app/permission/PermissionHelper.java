/*
 * Checks runtime permissions and, through a builder, shows a permission dialog only for
 * permissions not yet granted. The builder collects display options, and requestWithItems filters
 * the given permissions down to the missing ones. launchActivity then hands those permissions and
 * the options to PermissionActivity as Intent extras. The callback is passed over through a static
 * setter before the activity starts, and onFinish is called directly when nothing needs asking.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorretix.apps.mikapad.R;
import com.garvefen.permission.PermissionActivity;
import com.garvefen.permission.PermissionItem;
import com.garvefen.permission.PermissionRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.context2.AppGlobals;

public abstract class PermissionHelper {

    public static boolean hasPermission(Context context, String permission) {
        // A null context falls back to the global application, so the check still works without an
        // Activity.
        if (context == null) {
            context = AppGlobals.getApplication();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static PermissionRequestBuilder createBuilder(Context context) {
        return new PermissionRequestBuilder(context);
    }

    /**
     * Fields start at fixed defaults: cancelable and showRationale are true, the description text
     * is empty, and the orientation is portrait. Colors, style, button text and rerequest count
     * start at zero or null, and each setter returns the builder for chaining.
     */
    public static class PermissionRequestBuilder {

        private Context context;
        private int dialogStyle;
        private int titleColor;
        private int desColor;
        private boolean cancelable = true;
        private int buttonColor;
        private int buttonTextColor;
        private String buttonText;
        private boolean showRationale = true;
        private int rerequestCount;
        private String descText = "";
        private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public PermissionRequestBuilder(Context context) {
            // An Activity is swapped for its application context, so the builder does not hold the
            // Activity. This is why launchActivity needs FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Activity) {
                context = context.getApplicationContext();
            }
            this.context = context;
        }

        private void launchActivity(List<PermissionItem> items, PermissionCallback callback) {
            // The callback goes through a static setter rather than the Intent, so it must be set
            // before the activity is started.
            PermissionActivity.setCallback(callback);
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("data_dialog_style", dialogStyle);
            intent.putExtra("data_title_color", titleColor);
            intent.putExtra("data_des_color", desColor);
            intent.putExtra("data_cancelable", cancelable);
            intent.putExtra("data_button_color", buttonColor);
            intent.putExtra("data_button_text_color", buttonTextColor);
            intent.putExtra("data_button_text", buttonText);
            intent.putExtra("data_rerequest_count", rerequestCount);
            intent.putExtra("data_show_rationale", showRationale);
            intent.putExtra("data_desc_text", descText);
            intent.putExtra("screen_orientation", screenOrientation);
            // The filtered list travels as a Serializable extra, and ArrayList itself is
            // serializable.
            intent.putExtra("data_permissionres", (Serializable) items);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public PermissionRequestBuilder setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public PermissionRequestBuilder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public PermissionRequestBuilder setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public PermissionRequestBuilder setDesColor(int desColor) {
            this.desColor = desColor;
            return this;
        }

        public PermissionRequestBuilder setDesText(String descText) {
            this.descText = descText;
            return this;
        }

        public PermissionRequestBuilder setDialogStyle(int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public PermissionRequestBuilder setShowRationale(boolean showRationale) {
            this.showRationale = showRationale;
            return this;
        }

        /**
         * Shorthand for requestWithItems when only PermissionRes entries are given.
         */
        public void request(PermissionRes[] items, PermissionCallback callback) {
            requestWithItems(items, null, callback);
        }

        public void requestWithItems(PermissionRes[] resItems, PermissionItem[] items, PermissionCallback callback) {
            // Null and zero-length arrays count the same. When both inputs are empty, the callback
            // gets onFinish at once and no dialog opens.
            boolean resEmpty = resItems == null || resItems.length <= 0;
            boolean itemEmpty = items == null || items.length <= 0;
            if (resEmpty && itemEmpty) {
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }

            // 只收集尚未授予的权限
            List<PermissionItem> permissionItems = new ArrayList<>();
            if (!itemEmpty) {
                for (PermissionItem item : items) {
                    // Entries with an empty permission string or an already granted permission are
                    // dropped. Kept entries are changed in place: a missing name gets the generic
                    // other-permission string, and an icon of 0 gets the default icon.
                    if (!TextUtils.isEmpty(item.permission) && !hasPermission(context, item.permission)) {
                        if (TextUtils.isEmpty(item.permissionName)) {
                            item.permissionName = context.getString(R.string.baf_permission_other);
                        }
                        if (item.permissionIconRes == 0) {
                            item.permissionIconRes = R.drawable.baf_permission_ic_default;
                        }
                        permissionItems.add(item);
                    }
                }
            }
            if (!resEmpty) {
                // PermissionRes entries become new PermissionItem objects with their description
                // resolved to text, and they are appended after the PermissionItem entries.
                // Example: items holding a granted CAMERA and res holding a missing STORAGE leave
                // one entry, STORAGE.
                for (PermissionRes item : resItems) {
                    if (!hasPermission(context, item.id())) {
                        permissionItems
                                .add(new PermissionItem(item.id(), context.getString(item.des()), item.resourceId()));
                    }
                }
            }
            // If every requested permission is already granted, nothing is launched and onFinish
            // is the only callback.
            if (permissionItems.isEmpty()) {
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }

            launchActivity(permissionItems, callback);
        }

        public PermissionRequestBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PermissionRequestBuilder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }
    }
}
