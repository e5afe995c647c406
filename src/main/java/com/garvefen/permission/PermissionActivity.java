/*
 * Runs a permission request flow from options passed in its launch Intent and reports each outcome
 * through a static PermissionCallback. onCreate reads the extras, then shows a first-step or
 * second-step explanation dialog, or asks for the permissions at once. A dialog's confirm button
 * starts the system request under code 1. Each result removes granted items from permissionList,
 * and continueRequest then either offers the app's settings page (opened under code 2), shows the
 * second-step dialog again while rerequestCount lasts, or finishes. The callback must be set
 * before launch and is cleared when the flow ends, so each run needs its own setCallback call.
 */
package com.garvefen.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.text2.SpanBuilders;

import com.lorretix.apps.mikapad.R;
import com.lorretix.apps.mikapad.R;

import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class PermissionActivity extends AppCompatActivity {
    /**
     * Used when the "screen_orientation" extra is absent; onCreate applies it on every API level
     * except 26.
     */
    private int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Permissions still outstanding. It shrinks as grants arrive, and an empty list ends the flow
     * through finishWithCallback.
     */
    private List<PermissionItem> permissionList;
    /**
     * 0 shows the first-step dialog and 1 the second-step dialog; any other value, including the
     * default -1, requests permissions with no dialog.
     */
    private int dialogStyle;
    /**
     * titleColor and desColor both work this way: 0 keeps the plain formatted strings, and a
     * nonzero color switches to span text with the app label or permission names in that color.
     */
    private int titleColor;
    private int desColor;
    /**
     * 0 for buttonColor or buttonTextColor leaves the layout's own button background or text
     * color.
     */
    private int buttonColor;
    private int buttonTextColor;
    private String buttonText;
    private boolean cancelable;
    private boolean showRationale;
    /**
     * How many more times the second-step dialog may reappear after a round that leaves
     * permissions outstanding. Each reappearance uses one, and at 0 the flow closes.
     */
    private int rerequestCount;
    private String descText;
    /**
     * Static so a caller can set it before starting the activity. Both finish paths set it to null
     * after firing.
     */
    private static PermissionCallback callback;
    /**
     * A single Dialog is reused for both steps, and only its content view is replaced.
     */
    private Dialog dialog;
    /**
     * Read from PackageManager in readIntentExtras and used in the first-step and settings texts.
     */
    private CharSequence appLabel;


    /**
     * index is the position in the system's result array, not the position in permissionList.
     */
    private void notifyDenied(String permission, int index) {
        PermissionCallback callback = getCallback();
        if (callback != null) {
            callback.onDeny(permission, index);
        }
    }

    private void onDialogShown(int index) {

    }

    /**
     * Used when nothing is left to ask for and fires onFinish. finishWithClose fires onClose
     * instead, for cancels, errors and exhausted retries.
     */
    private void finishWithCallback() {
        this.finish();
        PermissionCallback callback = getCallback();
        if (callback != null) {
            callback.onFinish();
        }
        clearCallback();
    }

    private void notifyGranted(String permission, int index) {
        PermissionCallback callback = getCallback();
        if (callback != null) {
            callback.onGranted(permission, index);
        }
    }


    private void onConfirmClick(int index) {

    }

    /**
     * Runs after each request round. doNotRerequest is true after returning from the settings
     * page, so that page is not offered twice in a row.
     */
    private void continueRequest(boolean doNotRerequest) {
        if (permissionList.size() <= 0) {
            finishWithCallback();
            return;
        }
        // The settings dialog is offered only when showRationale is on and the helper reports no
        // rationale for at least one remaining permission. Otherwise the flow goes straight to a
        // retry or a close.
        if (doNotRerequest || isAllGranted(getPermissions())) {
            rerequestOrClose();
        } else {
            // Declining the settings dialog still leads to a retry or a close. Accepting opens the
            // settings page, whose return is handled in onActivityResult.
            showSettingsDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rerequestOrClose();
                }
            });
        }
    }

    /**
     * Example: with rerequestCount 2, the next two rounds that leave permissions outstanding
     * reshow the second-step dialog (2→1→0), and the third such round closes the flow.
     */
    private void rerequestOrClose() {
        if (rerequestCount > 0) {
            rerequestCount--;
            showStepTwoDialog();
        } else {
            finishWithClose();
        }
    }

    /**
     * The set drops duplicate permission strings before related ones are added. The system's
     * answer arrives in onRequestPermissionsResult with code 1.
     */
    private void requestPermissions() {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < permissionList.size(); i++) {
            set.add(permissionList.get(i).permission);
        }
        addRelatedPermissions(set);

        // The array follows the HashSet's iteration order, so indexes in the result do not match
        // permissionList order.
        PermissionHelper.requestPermissions(
                this,
                set.toArray(new String[set.size()]),
                1
        );
    }

    public static void setCallback(PermissionCallback callback) {
        PermissionActivity.callback = callback;
    }

    /**
     * Returns true when showRationale is off, or when the helper reports a rationale for every
     * given permission. A single permission without one yields false.
     */
    private boolean isAllGranted(String[] permissions) {
        if (!showRationale) {
            return true;
        }
        boolean granted = true;
        for (String permission : permissions) {
            if (!PermissionHelper.shouldShowRationale(this, permission)) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * The message is filled with the app label and the joined permission names. Cancelling the
     * dialog closes the flow.
     */
    private void showSettingsDialog(DialogInterface.OnClickListener negOnclListener) {
        new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setMessage(String.format(getString(R.string.baf_permission_dialog_setting_title), appLabel, joinPermissionNames()))
                .setCancelable(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishWithClose();
                    }
                })
                .setNegativeButton(getString(R.string.baf_permission_dialog_setting_no), negOnclListener)
                .setPositiveButton(getString(R.string.baf_permission_dialog_setting_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .create()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 marks the return from the settings page. resultCode is ignored because the grant
        // state is read again directly.
        if (requestCode != 2) {
            return;
        }

        dismissDialog();
        // Grants made in settings are dropped first, and passing true skips a second settings
        // prompt.
        removeGrantedItems();
        continueRequest(true);
    }

    /**
     * The cancel and show listeners are set only when the Dialog is first built, so onDialogShown
     * receives the index from that first call. Touches outside never dismiss the dialog; the back
     * key does so only when cancelable is set.
     */
    private void showDialog(View view, int index) {
        if (dialog == null) {
            dialog = new Dialog(PermissionActivity.this, R.style.baf_permission_customDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setWindowAnimations(R.style.baf_permission_dialog_anim);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finishWithClose();
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    onDialogShown(index);
                }
            });
        }
        // Swapping the content view lets the same window move from step one to step two.
        dialog.setContentView(view);
        dialog.show();
    }

    // 显示第一步弹窗, 申请权限
    private void showStepOneDialog() {
        View view = View.inflate(this, R.layout.baf_permission_dialog_request_permission_one, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        RecyclerView recy = view.findViewById(R.id.recyclerview);
        TextView tv_next = view.findViewById(R.id.tv_next);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        // 设置标题
        if (titleColor != 0) {
            tvTitle.setText(SpanBuilders.create(getString(R.string.baf_permission_dialog_one_title_1))
                    .setForegroundColor(getResources().getColor(R.color.baf_permission_181818))
                    .append(this, appLabel)
                    .setForegroundColor(titleColor)
                    .build(this));
        } else {
            tvTitle.setText(String.format(getString(R.string.baf_permission_dialog_one_title), appLabel));
        }

        // 设置描述
        if (desColor != 0) {
            int descColor = getResources().getColor(R.color.baf_permission_666666);
            tvDesc.setText(SpanBuilders.create(getString(R.string.baf_permission_dialog_one_des_1))
                    .setForegroundColor(descColor)
                    .append(this, appLabel)
                    .setForegroundColor(desColor)
                    .append(this, getString(R.string.baf_permission_dialog_one_des_2))
                    .setForegroundColor(descColor)
                    .build(this));
        } else {
            tvDesc.setText(String.format(getString(R.string.baf_permission_dialog_one_des), appLabel));
        }

        // Example: 5 permissions use the horizontal RecyclerView backed by ItemAdapter, while 4 or
        // fewer are inflated as fixed rows into ll_content.
        if (permissionList.size() > 4) {// 大于4个权限使用滚动 logo
            ll_content.setVisibility(View.GONE);
            recy.setVisibility(View.VISIBLE);
            recy.setLayoutManager(new LinearLayoutManager(recy.getContext(), RecyclerView.HORIZONTAL, false));
            ItemAdapter adapter = new ItemAdapter();
            recy.setAdapter(adapter);
        } else {// 确切的权限Logo
            ll_content.setVisibility(View.VISIBLE);
            recy.setVisibility(View.GONE);
            for (PermissionItem permissionItem : permissionList) {
                View view1 = View.inflate(this, R.layout.baf_permission_info_item, null);
                ((ImageView) view1.findViewById(R.id.iv_icon)).setImageResource(permissionItem.permissionIconRes);
                ((TextView) view1.findViewById(R.id.tv_name)).setText(permissionItem.permissionName);
                ll_content.addView(view1);
            }
        }

        // Both buttons share one rounded GradientDrawable.
        if (buttonColor != 0) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(50f);
            bg.setColor(buttonColor);
            tv_next.setBackground(bg);
            tv_cancel.setBackground(bg);
        }

        if (buttonTextColor != 0) {
            tv_next.setTextColor(buttonTextColor);
            tv_cancel.setTextColor(buttonTextColor);
        }

        // Custom text applies only to the confirm button.
        if (!TextUtils.isEmpty(buttonText)) {
            tv_next.setText(buttonText);
        }

        // The dialog is dismissed before the system prompt appears. onConfirmClick receives 0 here
        // and 1 in the second step.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                onConfirmClick(0);
                requestPermissions();
            }
        });
        // Cancelling ends the whole flow with onClose rather than onFinish.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                finishWithClose();
            }
        });
        showDialog(view, 0);
    }

    // 显示第二步弹窗, 确认权限
    private void showStepTwoDialog() {
        View view = View.inflate(this, R.layout.baf_permission_dialog_request_permission_two, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        TextView tv_next = view.findViewById(R.id.tv_next);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        // A custom description replaces the built text and also puts the permission names into the
        // title.
        boolean hasDescText = !TextUtils.isEmpty(descText);

        // The title uses the string behind the application's label resource, not appLabel.
        String title = getString(getApplicationInfo().labelRes);
        String permissionNames = joinPermissionNames();

        tvTitle.setText(getString(R.string.baf_permission_dialog_two_title, title, hasDescText ? permissionNames : ""));

        // Example: 5 permissions pick des_1, and 6 pick des_2.
        String desRes = getString(permissionList.size() <= 5 ? R.string.baf_permission_dialog_two_des_1 : R.string.baf_permission_dialog_two_des_2);
        // Precedence: custom text first, then a colored span when desColor is set, otherwise plain
        // concatenation.
        if (hasDescText) {
            tvDesc.setText(descText);
        } else if (desColor != 0) {
            int descColor = getResources().getColor(R.color.baf_permission_666666);
            tvDesc.setText(SpanBuilders.create(getString(R.string.baf_permission_dialog_two_des))
                    .setForegroundColor(descColor)
                    .append(this, permissionNames)
                    .setForegroundColor(desColor)
                    .append(this, desRes)
                    .setForegroundColor(descColor)
                    .build(this));
        } else {
            tvDesc.setText(getString(R.string.baf_permission_dialog_two_des) + permissionNames + desRes);
        }


        if (buttonColor != 0) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(50f);
            bg.setColor(buttonColor);
            tv_next.setBackground(bg);
            tv_cancel.setBackground(bg);
        }

        if (buttonTextColor != 0) {
            tv_next.setTextColor(buttonTextColor);
            tv_cancel.setTextColor(buttonTextColor);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            tv_next.setText(buttonText);
        }

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                onConfirmClick(1);
                requestPermissions();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                finishWithClose();
            }
        });
        showDialog(view, 1);
    }

    /**
     * Does nothing when no dialog has been built or when it is already hidden.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Checks each item against the current grant state. The ListIterator allows removal during the
     * walk without a ConcurrentModificationException.
     */
    private void removeGrantedItems() {
        ListIterator<PermissionItem> iterator = permissionList.listIterator();
        while (iterator.hasNext()) {
            PermissionItem item = iterator.next();
            if (ContextCompat.checkSelfPermission(getApplicationContext(), item.permission)
                    == PermissionChecker.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
    }

    /**
     * Modifies the given set. Example: {ACCESS_COARSE_LOCATION} becomes {ACCESS_COARSE_LOCATION,
     * ACCESS_FINE_LOCATION}. Added strings are requested but are not added to permissionList.
     */
    private void addRelatedPermissions(Set<String> permissions) {
        boolean containStorage = permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        containStorage = containStorage || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean containLocation = permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        containLocation = containLocation || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Storage permissions are paired only below API 33. From API 33 on, only the storage
        // permissions actually listed are requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (containStorage) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // The location pair is added on every API level.
        if (containLocation) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * Defaults apply for missing extras: rerequestCount 0, cancelable true, showRationale true,
     * and 0 (unset) for every color.
     */
    private void readIntentExtras(Intent intent) {
        dialogStyle = intent.getIntExtra("data_dialog_style", -1);
        titleColor = intent.getIntExtra("data_title_color", 0);
        desColor = intent.getIntExtra("data_des_color", 0);
        cancelable = intent.getBooleanExtra("data_cancelable", true);
        buttonColor = intent.getIntExtra("data_button_color", 0);
        buttonTextColor = intent.getIntExtra("data_button_text_color", 0);
        buttonText = intent.getStringExtra("data_button_text");
        rerequestCount = intent.getIntExtra("data_rerequest_count", 0);
        descText = intent.getStringExtra("data_desc_text");
        screenOrientation = intent.getIntExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showRationale = intent.getBooleanExtra("data_show_rationale", true);
        try {
            // A missing or empty list ends the activity with onFinish, and a failed read or cast
            // ends it with onClose. In both cases this method still goes on to read the label, and
            // onCreate checks isFinishing afterwards.
            permissionList = (List<PermissionItem>) intent.getSerializableExtra("data_permissionres");
            if (permissionList == null || permissionList.isEmpty()) {
                finishWithCallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithClose();
        }
        PackageManager packageManager = getPackageManager();
        appLabel = packageManager.getApplicationLabel(getApplicationInfo());
    }

    /**
     * Example: names Camera and Location give "Camera、Location". Null items are skipped.
     */
    private String joinPermissionNames() {
        StringBuilder permissionString = new StringBuilder();
        for (int i = 0; i < permissionList.size(); i++) {
            PermissionItem item = permissionList.get(i);
            if (item != null) {
                permissionString.append(item.permissionName);
                if (i + 1 < permissionList.size()) {
                    permissionString.append("、");
                }
            }
        }

        return permissionString.toString();
    }


    /**
     * A missing Intent closes the flow at once with onClose.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finishWithClose();
            return;
        }

        readIntentExtras(intent);
        // 没有可申请的权限时已经结束
        if (isFinishing()) {
            return;
        }

        // The orientation request is skipped only on API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(screenOrientation);
        }

        if (dialogStyle == 0) {
            showStepOneDialog();
        } else if (dialogStyle == 1) {
            showStepTwoDialog();
        } else {
            requestPermissions();
        }
    }

    /**
     * Linear search by permission string. It returns null when nothing matches, as happens for a
     * permission added only by addRelatedPermissions.
     */
    private PermissionItem findItem(String permission) {
        for (PermissionItem item : permissionList) {
            if (item.permission.equals(permission)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The array keeps permissionList order and feeds only the rationale check in continueRequest.
     */
    private String[] getPermissions() {
        String[] permissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i).permission;
        }
        return permissions;
    }

    /**
     * Only code 1, from requestPermissions, is handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }

        // Each grant removes its item and fires onGranted. Each refusal leaves its item in place
        // for the next round and fires onDeny.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PermissionItem item = findItem(permissions[i]);
                permissionList.remove(item);
                notifyGranted(permissions[i], i);
            } else {
                notifyDenied(permissions[i], i);
            }
        }
        // Passing false lets continueRequest offer the settings prompt.
        continueRequest(false);
    }

    /**
     * Opens this app's details page in system settings. If starting it throws, the flow closes
     * with onClose.
     */
    private void openAppSettings() {
        try {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            finishWithClose();
        }
    }

    /**
     * finish runs before the callback, so the activity is already finishing when onClose fires.
     * Clearing the static callback stops any further delivery for this run.
     */
    private void finishWithClose() {
        finish();
        PermissionCallback callback = getCallback();
        if (callback != null) {
            callback.onClose();
        }
        clearCallback();
    }

    /**
     * Returns the shared static callback, which may be null before setCallback or after either
     * finish path.
     */
    public PermissionCallback getCallback() {
        return callback;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Dismissing here covers every exit path, so no explanation dialog stays attached to a
     * finishing activity.
     */
    @Override
    public void finish() {
        super.finish();
        dismissDialog();
        // activity退出没有动画过渡
        overridePendingTransition(0, 0);
    }

    /**
     * Used only when there are more than 4 permissions. It reads permissionList directly, so the
     * count and rows reflect the list as it stands at bind time.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            PermissionItem item = permissionList.get(position);
            holder.icon.setImageResource(item.permissionIconRes);
            holder.name.setText(item.permissionName);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.baf_permission_info_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return permissionList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView name;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
                name = itemView.findViewById(R.id.tv_name);
            }
        }
    }


}
