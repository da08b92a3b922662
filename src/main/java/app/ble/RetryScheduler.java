package app.ble;

/**
 * 连接重试调度接口
 */
public interface RetryScheduler {
    /**
     * 开始启动重试调度
     * @param retryIntervalMillis 重试间隔时间（毫秒）
     * @param immediateRetry 是否立即执行首次重试
     */
    void startRetry(long retryIntervalMillis, boolean immediateRetry);

}
