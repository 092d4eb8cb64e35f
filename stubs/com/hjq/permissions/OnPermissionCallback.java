/*
 * Replacement for XXPermissions' OnPermissionCallback (com.hjq.permissions), written from its
 * callers. Kept in Java because the callers override onGranted/onDenied both with List<String>
 * and with MutableList<String>, which only a Java List parameter accepts; onDenied has an empty
 * default body, since the callers call super.onDenied(...).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that were granted; allGranted is true when none was refused. */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * Called with the permissions that were refused; doNotAskAgain is true when the system will
     * no longer ask for one of them, so only the settings page can grant it.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
