package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

/**
 * Builds the task that writes one property of a work item to a linked issue; absent when there is
 * nothing to write.
 */
interface SyncTaskFactory {

    /**
     * Never creates a task.
     */
    SyncTaskFactory NO_TASK_FACTORY = new SyncTaskFactory() {
        @Override
        public Optional<SyncTask> createTask(PortfolioToJiraSyncData data, Optional<IStage> stage) {
            return Optional.absent();
        }
    };

    Optional<SyncTask> createTask(PortfolioToJiraSyncData data, Optional<IStage> stage);
}
