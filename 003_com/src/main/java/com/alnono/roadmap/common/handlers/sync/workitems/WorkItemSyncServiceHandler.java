package com.alnono.roadmap.common.handlers.sync.workitems;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;

/**
 * Writes work items of a plan to the host issues they are linked with.
 */
public interface WorkItemSyncServiceHandler {

    /**
     * A null configuration (nothing valid to sync) syncs nothing.
     */
    @AuthorizedPlanUserAccess(incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.Off,
            incrementSchedulingVersion = VersionIncrementMode.Off)
    SyncOperationResult syncWorkitems(EntityContext<IPlan> entityContext, ValidatedWorkItemSyncConfiguration configuration) throws Exception;
}
