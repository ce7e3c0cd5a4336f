package androidx.work.impl.utils.taskexecutor;

import java.util.concurrent.Executor;

public interface a_2 extends Executor {
    /**
     * Reports a condition of this executor; its meaning is not shown here, only the boolean
     * contract.
     */
    boolean V0();
}
