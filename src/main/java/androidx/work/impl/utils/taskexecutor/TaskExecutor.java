package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * Where work runs: the main thread, a serial background executor, and a coroutine dispatcher over
 * that executor.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TaskExecutor {
    @NonNull
    Executor getMainThreadExecutor();

    @NonNull
    CoroutineDispatcher getTaskCoroutineDispatcher();

    @NonNull
    SerialExecutor getSerialTaskExecutor();

    /**
     * Queues a runnable on the background executor; WorkManagerTaskExecutor routes it through
     * getSerialTaskExecutor().
     */
    void executeOnTaskThread(@NonNull Runnable runnable);

    /**
     * Runs the runnable on the executor returned by getSerialTaskExecutor(), the same one
     * WorkManagerTaskExecutor hands out as its serial task executor.
     */
    static void executeOnTaskThread(TaskExecutor taskExecutor, @NonNull Runnable runnable) {
        taskExecutor.getSerialTaskExecutor().execute(runnable);
    }

    /**
     * ExecutorsKt.from builds a new dispatcher on every call. WorkManagerTaskExecutor keeps a
     * single one instead.
     */
    @NonNull
    static CoroutineDispatcher getTaskCoroutineDispatcher(TaskExecutor taskExecutor) {
        // Wraps the same getSerialTaskExecutor() executor, so coroutines on this dispatcher share
        // its ordering with plain runnables.
        return ExecutorsKt.from(taskExecutor.getSerialTaskExecutor());
    }
}
