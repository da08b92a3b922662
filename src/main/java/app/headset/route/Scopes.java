/*
 * Holds one shared static value created by ChatCancelFlag.lazy from AudioManagerProvider.INSTANCE.
 */
package app.headset.route;

import base.ChatCancelFlag;
import base.LazyValue;

public abstract class Scopes {
    public static final LazyValue ioScope = ChatCancelFlag.lazy(AudioManagerProvider.INSTANCE);
}
