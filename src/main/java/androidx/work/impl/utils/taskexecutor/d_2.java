package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.y_2;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class d_2 implements c_2 {
    /**
     * Bound to the main looper, so anything posted runs on the UI thread whatever thread calls
     * post.
     */
    final Handler c = new Handler(Looper.getMainLooper());
    // Posts every command to the main thread.
    private final Executor d = new Executor() {
        @Override
        public void execute(@NonNull Runnable runnable) {
            d_2.this.c.post(runnable);
        }
    };
    private final y_2 a;
    private final CoroutineDispatcher b;

    /**
     * The given executor is wrapped once; every call to c() and b() returns these same instances.
     */
    public d_2(@NonNull Executor backgroundExecutor) {
        a = new y_2(backgroundExecutor);
        // Built from the wrapper rather than the raw executor, so dispatcher work goes through y_2
        // like direct submissions.
        b = ExecutorsKt.from(a);
    }

    @Override
    @NonNull
    public Executor a() {
        return d;
    }

    @Override
    @NonNull
    public CoroutineDispatcher b() {
        return b;
    }

    @Override
    public void d(Runnable runnable) {
        // Delegates to b_2 so the route to c() lives in one place.
        b_2.a(this, runnable);
    }

    @Override
    @NonNull
    public y_2 c() {
        return a;
    }
}
