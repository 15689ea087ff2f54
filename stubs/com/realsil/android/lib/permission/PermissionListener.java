// Stand-in for a vendor helper library (com.realsil.android.lib.permission), which no registry serves: written from its callers in this project, members they call only.
package com.realsil.android.lib.permission;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
