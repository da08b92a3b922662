package app.ble;

/**
 * Exposes both connection lists as raw ArrayLists, so the element type is unchecked.
 */
public interface DeviceQueueProvider {
    /**
     * 获取设备连接队列
     * @return 连接队列
     */
    java.util.ArrayList getConnectQueue();

    /**
     * 获取待处理连接队列
     * @return 待处理连接队列
     */
    java.util.ArrayList getPendingQueue();
}
