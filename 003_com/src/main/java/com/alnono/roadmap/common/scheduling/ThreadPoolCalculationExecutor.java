/*
 * Supplies the executor that calculations run on by asking the host's ThreadPoolExtension for a
 * pool named after the CalculationExecutor interface, sized by THREADS.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.extensions.threading.ThreadPoolExtension;

import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Runs calculations on a pool the host's thread pool extension keeps for them.
 */
@Component
public class ThreadPoolCalculationExecutor implements CalculationExecutor {

    private static final int THREADS = 2;

    private final ThreadPoolExtension threadPoolExtension;

    @Autowired
    public ThreadPoolCalculationExecutor(ThreadPoolExtension threadPoolExtension) {
        this.threadPoolExtension = threadPoolExtension;
    }

    @Override
    public ExecutorService get() {
        // Each call repeats the request with the same key and THREADS; this class caches no
        // executor itself.
        return threadPoolExtension.listeningExecutorService(CalculationExecutor.class.getName(), THREADS);
    }
}
