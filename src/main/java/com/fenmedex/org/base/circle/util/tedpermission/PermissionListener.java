package com.fenmedex.org.base.circle.util.tedpermission;

import java.util.ArrayList;

/**
 * The answer to a request for runtime permissions.
 */
public interface PermissionListener {

    void onPermissionGranted();

    /** deniedPermissions names each permission the user refused. */
    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
