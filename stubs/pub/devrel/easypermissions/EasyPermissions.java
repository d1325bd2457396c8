package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for EasyPermissions (the served version needs AndroidX, which clashes with the support
 * library here): the permission check the app calls.
 */
public class EasyPermissions {

    private EasyPermissions() {
    }

    /** True when every one of the given permissions is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
