/*
 * Wraps a non-null OfflinePackage in the VM base and adds a mutable TaskEvent session and a ready
 * flag, both unset initially.
 */
package app.viewmodel;

import com.galtavo.entity.VM;
import com.galtavo.entity.offline.OfflinePackage;

import app.download.TaskEvent;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineViewModel2 extends VM {

    public TaskEvent session;

    public boolean ready;

    public OfflineViewModel2(OfflinePackage data) {
        super(data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

}
