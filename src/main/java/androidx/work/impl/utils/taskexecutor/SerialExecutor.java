package androidx.work.impl.utils.taskexecutor;

import java.util.concurrent.Executor;

/**
 * An Executor that can also report whether tasks are still queued; SerialExecutorImpl is the
 * implementation.
 */
public interface SerialExecutor extends Executor {
    /**
     * Tells whether tasks are still waiting to run.
     */
    boolean hasPendingTasks();
}
