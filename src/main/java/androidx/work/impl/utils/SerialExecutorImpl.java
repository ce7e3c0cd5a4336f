package androidx.work.impl.utils;

import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * The serial executor of WorkManagerTaskExecutor: runs what it is given one at a time, in the order
 * given, on the executor it wraps. hasPendingTasks() tells whether tasks are still waiting.
 */
public class SerialExecutorImpl implements SerialExecutor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public SerialExecutorImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        // The wrapper hands the next task on even when this one throws. Only one task is with the
        // wrapped executor at any time.
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        // A new chain starts only when none is running; otherwise the running task's finally block
        // picks this one up.
        if (active == null) {
            scheduleNext();
        }
    }

    synchronized void scheduleNext() {
        // active becomes null once the queue is empty, so the next execute starts a new chain.
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }

    @Override
    public synchronized boolean hasPendingTasks() {
        // The running task has already been taken off the queue and does not count.
        return !tasks.isEmpty();
    }
}
