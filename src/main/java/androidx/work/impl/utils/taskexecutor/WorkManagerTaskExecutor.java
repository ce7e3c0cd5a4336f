package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

/**
 * WorkManager's threads: main-thread work goes through a handler on the main looper, and
 * background work runs one task at a time through a SerialExecutorImpl.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whatever thread calls
     * post.
     */
    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    // Posts every command to the main thread.
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            WorkManagerTaskExecutor.this.mainThreadHandler.post(runnable);
        }
    };
    /**
     * Kept as the concrete type so getSerialTaskExecutor can return SerialExecutorImpl.
     */
    private final SerialExecutorImpl backgroundExecutor;
    private final CoroutineDispatcher taskDispatcher;

    /**
     * The given executor is wrapped once; every call to getSerialTaskExecutor() and
     * getTaskCoroutineDispatcher() returns these same instances.
     */
    public WorkManagerTaskExecutor(@NonNull Executor backgroundExecutor) {
        this.backgroundExecutor = new SerialExecutorImpl(backgroundExecutor);
        // Built from the wrapper rather than the raw executor, so dispatcher work goes through
        // SerialExecutorImpl like direct submissions.
        taskDispatcher = ExecutorsKt.from(this.backgroundExecutor);
    }

    @Override
    @NonNull
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    @NonNull
    public CoroutineDispatcher getTaskCoroutineDispatcher() {
        return taskDispatcher;
    }

    @Override
    public void executeOnTaskThread(Runnable runnable) {
        // Delegates to TaskExecutor's static executeOnTaskThread so the route to
        // getSerialTaskExecutor() lives in one place.
        TaskExecutor.executeOnTaskThread(this, runnable);
    }

    @Override
    @NonNull
    public SerialExecutorImpl getSerialTaskExecutor() {
        return backgroundExecutor;
    }
}
