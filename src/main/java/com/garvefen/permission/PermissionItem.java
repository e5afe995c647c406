/*
 * Serializable record of one permission string with its display name and icon resource.
 * PermissionActivity receives a list of these in an Intent extra and shows them as dialog rows.
 */
package com.garvefen.permission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

public class PermissionItem implements Serializable {

    public String permission;
    public String permissionName;
    public int permissionIconRes;

    public PermissionItem() {

    }

    public PermissionItem(@NonNull String permission, @Nullable String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }

    /**
     * Equality and hash use only the permission string, so two items for the same permission are
     * equal whatever their name or icon.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PermissionItem)) return false;
        PermissionItem item = (PermissionItem) o;

        return Objects.equals(this.permission, item.permission);
    }

    @Override
    public int hashCode() {
        return Objects.hash(permission);
    }
}
