/*
 * Gathers the names of IPermission objects into one shared static list. A name is added only when
 * f_2.u, given that name and the list, returns false.
 */
package app.util;

import com.bumptech.glide.f_2;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class PermissionNames {
    public static final ArrayList names = new ArrayList();

    public static void collectNames(ArrayList list) {
        // Empty input returns early. Each element must be an IPermission, or the cast fails.
        if (list.isEmpty()) {
            return;
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String name = ((IPermission) it.next()).i();
            if (!f_2.u(name, names)) {
                names.add(name);
            }
        }
    }
}
