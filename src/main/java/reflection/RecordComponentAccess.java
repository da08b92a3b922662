package reflection;

import java.lang.reflect.Method;

/** A record component's getType and getAccessor methods, found once by reflection; both null where records are not supported. */
public final class RecordComponentAccess {
    public final Method getType;
    public final Method getAccessor;

    public RecordComponentAccess(Method getType, Method getAccessor) {
        this.getType = getType;
        this.getAccessor = getAccessor;
    }
}
