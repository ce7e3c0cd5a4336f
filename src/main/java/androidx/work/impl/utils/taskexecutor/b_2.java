package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class b_2 {
    /**
     * Runs the runnable on the executor returned by c(), the same one d_2 hands out as its serial
     * task executor.
     */
    public static void a(c_2 taskExecutor, @NonNull Runnable runnable) {
        taskExecutor.c().execute(runnable);
    }

    @NonNull
    public static CoroutineDispatcher b(c_2 taskExecutor) {
        // Wraps the same c() executor, so coroutines on this dispatcher share its ordering with
        // plain runnables.
        return ExecutorsKt.from(taskExecutor.c());
    }
}
