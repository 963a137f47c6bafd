package com.alnono.roadmap.common.scheduling;

/**
 * Lets long running calculation steps react to an interrupt of their thread.
 */
final class Threading {

    private Threading() {
    }

    /**
     * Throws when the current thread has been interrupted, clearing the interrupt flag.
     */
    static void testInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException("calculation interrupted");
        }
    }
}
