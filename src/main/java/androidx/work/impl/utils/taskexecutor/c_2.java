package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface c_2 {
    @NonNull
    Executor a();

    @NonNull
    CoroutineDispatcher b();

    @NonNull
    a_2 c();

    /**
     * Queues a runnable on the background executor; d_2 routes it through c().
     */
    void d(@NonNull Runnable runnable);
}
