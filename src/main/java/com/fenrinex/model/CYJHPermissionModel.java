/*
 * Immutable pairing of a permission string with its display name, set once in the constructor and
 * read through getters; RequestPermissions in the SDK interface takes one.
 */
package com.fenrinex.model;

/**
 * 游戏申请的权限及其显示名称
 */
public class CYJHPermissionModel {
    private String permissions;
    private String permissionsName;

    public CYJHPermissionModel(String permissions, String permissionsName) {
        this.permissions = permissions;
        this.permissionsName = permissionsName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getPermissionsName() {
        return permissionsName;
    }
}
