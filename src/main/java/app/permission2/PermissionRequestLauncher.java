/*
 * Starts a permission request by attaching a retained fragment that carries the permission list
 * and the caller's callback. The mode fixed at construction picks between platform fragments with
 * the platform FragmentManager and support fragments with the androidx FragmentManager. The
 * request type then picks the direct-request variant or the start-activity variant. On the support
 * path, a direct permission request first checks whether the activity accepts 65535 and falls back
 * to 255 if it does not.
 */
package app.permission2;

import android.app.Activity;
import android.app.FragmentManager;

import androidx.appcompat.app.f0_2;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.fragment.impl.app.PermissionAppFragment;
import com.hjq.permissions.fragment.impl.app.PermissionAppFragmentByRequestPermissions;
import com.hjq.permissions.fragment.impl.app.PermissionAppFragmentByStartActivity;
import com.hjq.permissions.fragment.impl.support.PermissionSupportFragment;
import com.hjq.permissions.fragment.impl.support.PermissionSupportFragmentByRequestPermissions;
import com.hjq.permissions.fragment.impl.support.PermissionSupportFragmentByStartActivity;

import java.util.List;

import app.listener.CallbackPair;
import app.permission3.RequestType;
import app.util.PortAllocator;

public final class PermissionRequestLauncher extends f0_2 {

    // 0 = platform fragments, anything else = support fragments
    public final int requestType;

    public PermissionRequestLauncher(int mode, Activity activity, Object obj) {
        super(activity, obj);
        this.requestType = mode;
    }

    @Override
    public final void b(List list, RequestType type, CallbackPair callback) {
        switch (requestType) {
            case 0: {
                PermissionAppFragment fragment;
                // REQUEST_PERMISSIONS selects the variant that requests permissions directly;
                // every other type selects the variant that starts an activity.
                if (type == RequestType.REQUEST_PERMISSIONS) {
                    fragment = new PermissionAppFragmentByRequestPermissions();
                } else {
                    fragment = new PermissionAppFragmentByStartActivity();
                }
                // The value from PortAllocator.allocatePort and the permission list are packed
                // into the fragment's arguments bundle.
                fragment.setArguments(f0_2.d(PortAllocator.allocatePort(65535), list));
                // A retained fragment survives activity recreation such as rotation, so the
                // callback stored on it is not lost.
                fragment.setRetainInstance(true);
                fragment.z().b = true;
                fragment.z().f = callback;
                FragmentManager fragmentManager = (FragmentManager) this.b;
                if (fragmentManager != null) {
                    // commitAllowingStateLoss lets the add go through even after the activity has
                    // saved its state, where commit would throw.
                    fragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
                }
                break;
            }

            default: {
                PermissionSupportFragment fragment;
                if (type == RequestType.REQUEST_PERMISSIONS) {
                    fragment = new PermissionSupportFragmentByRequestPermissions();
                } else {
                    fragment = new PermissionSupportFragmentByStartActivity();
                }
                // Stays at the full 16-bit value unless the activity rejects it for a direct
                // permission request.
                int requestCode = 65535;
                boolean requestsPermissions = type == RequestType.REQUEST_PERMISSIONS;
                if (requestsPermissions) {
                    // Older FragmentActivity versions only accept 8-bit request codes
                    try {
                        // If the activity is not a FragmentActivity, the cast fails; that and any
                        // error other than IllegalArgumentException is swallowed, and the code
                        // stays 65535.
                        FragmentActivity fragmentActivity = (FragmentActivity) ((Activity) this.a);
                        fragmentActivity.validateRequestPermissionsRequestCode(65535);
                    } catch (IllegalArgumentException unused) {
                        requestCode = 255;
                    } catch (Exception ignored) {
                    }
                }

                fragment.setArguments(f0_2.d(PortAllocator.allocatePort(requestCode), list));
                fragment.setRetainInstance(true);
                fragment.z().b = true;
                fragment.z().f = callback;
                androidx.fragment.app.FragmentManager fragmentManager2 = (androidx.fragment.app.FragmentManager) this.b;
                if (fragmentManager2 != null) {
                    androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager2);
                    transaction.d(0, fragment, fragment.toString(), 1);
                    transaction.j(true);
                }
            }
        }
    }
}
