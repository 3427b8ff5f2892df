/*
 * Receives permission outcomes; isAll tells whether every requested permission falls in that
 * outcome.
 */
package com.solsavio.sdk.permission;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(int requestCode, List<String> permissions, boolean isAll);

    void onDenied(int requestCode, List<String> permissions, boolean isAll);
}
