package com.alnono.roadmap.jira.common.components.sync;

import org.springframework.stereotype.Component;

/**
 * Marks the threads that are writing plan changes to host issues, so the issue events those
 * writes cause are not synchronised back into the plan.
 */
@Component
public class SynchronizationFlagHandler {

    private final ThreadLocal<Integer> jiraUpdates = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 0;
        }
    };

    public void startJiraUpdate() {
        jiraUpdates.set(jiraUpdates.get() + 1);
    }

    public void endJiraUpdate() {
        jiraUpdates.set(Math.max(0, jiraUpdates.get() - 1));
    }

    /**
     * Whether the current thread is writing to host issues.
     */
    public boolean isJiraUpdateInProgress() {
        return jiraUpdates.get() > 0;
    }
}
