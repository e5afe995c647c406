/*
 * Receives a permission request's outcome: grant or deny per permission with its position, plus
 * finish or close.
 */
package app.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    void onFinish();

    void onClose();

    void onDeny(String permission, int position);

    void onGranted(String permission, int position);
}
