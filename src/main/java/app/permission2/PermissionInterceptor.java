package app.permission2;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.lorretix.apps.mikapad.R;

import java.util.List;

/**
 * The app's permission steps (set at start with XXPermissions.setInterceptor): a refusal tells
 * the user which permissions were refused, by their labels, and then reaches the caller.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        String labels = PermissionLabels.INSTANCE.joinLabels(activity, deniedPermissions);
        if (labels.isEmpty()) {
            labels = activity.getString(R.string.baf_permission_other);
        }
        Toast.makeText(activity, activity.getString(R.string.common_permission_denied, labels), Toast.LENGTH_SHORT).show();
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }
}
