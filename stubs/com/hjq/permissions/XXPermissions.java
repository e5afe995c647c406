// Stand-in for XXPermissions (com.hjq.permissions, not served): requests runtime permissions
// through Android's own API (the activity's result registry) and reports granted and refused ones.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static IPermissionInterceptor interceptor;
    private static final AtomicInteger nextKey = new AtomicInteger();
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public static void setInterceptor(IPermissionInterceptor value) {
        interceptor = value;
    }

    public static IPermissionInterceptor getInterceptor() {
        return interceptor != null ? interceptor : new IPermissionInterceptor() {
        };
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            // Each permission is checked here with checkSelfPermission alone, while XXPermissions
            // checks special permissions, such as drawing over other apps, through their own
            // system settings and calls. This stub's Permission class lists only ordinary runtime
            // permissions.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public XXPermissions permission(String... values) {
        permissions.addAll(Arrays.asList(values));
        return this;
    }

    public XXPermissions permission(List<String> values) {
        permissions.addAll(values);
        return this;
    }

    /** Already granted permissions are reported at once; otherwise the interceptor asks. */
    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        getInterceptor().launchPermissionRequest(findActivity(context), new ArrayList<>(permissions), callback);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("permissions can only be requested from an activity");
        }
        return (Activity) context;
    }

    static void requestFromSystem(Activity activity, List<String> all, IPermissionInterceptor steps, OnPermissionCallback callback) {
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "XXPermissions#" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String p : all) {
                        (isGranted(activity, p) || Boolean.TRUE.equals(result.get(p)) ? granted : denied).add(p);
                    }
                    if (!granted.isEmpty()) {
                        steps.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
                    }
                    if (!denied.isEmpty()) {
                        boolean doNotAskAgain = false;
                        for (String p : denied) {
                            doNotAskAgain |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
                        }
                        steps.deniedPermissionRequest(activity, all, denied, doNotAskAgain, callback);
                    }
                });
        holder[0].launch(all.toArray(new String[0]));
    }
}
