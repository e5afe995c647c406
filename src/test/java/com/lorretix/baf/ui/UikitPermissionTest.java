package com.lorretix.baf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.permission2.PermissionInterceptor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UikitPermissionTest {
    @Test
    public void refusedPermissionReachesTheCallersRefusalAndGrantedOneItsGrant() {
        XXPermissions.setInterceptor(new PermissionInterceptor());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        List<String> events = new ArrayList<>();
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                events.add("granted " + permissions + " " + allGranted);
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                events.add("denied " + permissions);
            }
        };
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(callback);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [android.permission.RECORD_AUDIO]", events.get(0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(com.lorretix.apps.mikapad.R.string.common_permission_microphone)));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        XXPermissions.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(callback);
        assertEquals("granted [android.permission.RECORD_AUDIO] true", events.get(1));
    }
}
