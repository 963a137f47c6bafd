package com.alnono.roadmap.jira.common.components.issues.sync;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;

import java.sql.SQLException;
import java.util.Set;

/**
 * Decides which properties of a work item are synchronised from its host issue.
 */
public abstract class BaseSyncHandler {

    /**
     * The tasks that bring the work item up to date; stageId is set for a link to one stage.
     */
    public abstract Set<SyncTask> getSyncTasks(IWorkItem workItem, IPlanConfiguration planConfiguration, Optional<Integer> stageId) throws SQLException;

    /**
     * Whether the plan synchronises work items of this type (stories, epics, initiatives).
     */
    protected boolean isSyncEnabledForWorkItem(IPlanConfiguration planConfiguration, IWorkItem workItem) {
        String type = workItem.getType();
        if (WorkItems.Types.STORY.equals(type)) {
            return Boolean.TRUE.equals(planConfiguration.getSyncStories());
        } else if (WorkItems.Types.EPIC.equals(type)) {
            return Boolean.TRUE.equals(planConfiguration.getSyncEpics());
        } else if (WorkItems.Types.INITIATIVE.equals(type)) {
            return Boolean.TRUE.equals(planConfiguration.getSyncInitiatives());
        }
        return false;
    }
}
