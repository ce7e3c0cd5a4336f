package androidx.work.impl.utils;

import androidx.work.impl.utils.taskexecutor.a_2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * The serial executor of d_2: runs what it is given one at a time, in the order given, on the
 * executor it wraps. V0() tells whether tasks are still waiting.
 */
public class y_2 implements a_2 {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public y_2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }

    @Override
    public synchronized boolean V0() {
        return !tasks.isEmpty();
    }
}
