/*
 * Every instance gets the same values: a 20000 ms (20 s) timeout, the shared DefaultConnectAction
 * as dispatcher, and a state reference that starts at null.
 */
package app.ble.connect;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 连接尝试配置：超时（毫秒）、默认动作与状态引用。
 *
 */
public final class ConnectConfig {

    public final long timeoutMs;
    public final kotlin.jvm.functions.Function0 dispatcher;
    public final AtomicReference state;

    public ConnectConfig() {
        DefaultConnectAction action = DefaultConnectAction.INSTANCE;
        timeoutMs = 20000L;
        dispatcher = action;
        state = new AtomicReference<>(null);
    }

}
