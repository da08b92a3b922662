package app.io;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor
{
    /**
     * Which strategy this executor applies to incoming runnables.
     *
     * 分发策略：
     *   0 -> post to the main thread's handler
     *   1 -> run inline on the caller's thread
     */
    public final int mode;

    public DispatchExecutor (int mode) {this.mode = mode;}

    /*  Dispatch per mode
     *  - 0: hand off via Handler.post
     *  - 1: invoke directly on the caller's thread */
    @Override
    public final void execute (Runnable runnable)
    {
        switch (mode)
        {
            // Every mode other than 0 runs inline, not only 1.
            default: runnable.run(); break;

            // Posting returns at once; the task runs later on the handler's thread.
            case 0: ThreadUtils.getMainHandler().post(runnable); break;
        }
    }
}
