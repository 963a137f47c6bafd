package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the calls that push plan changes to host issues.
 */
public final class JiraSyncTracker {

    private static final AtomicLong SYNC_CALLS = new AtomicLong();

    private JiraSyncTracker() {
    }

    public static void recordNewSyncCall() {
        SYNC_CALLS.incrementAndGet();
    }
}
