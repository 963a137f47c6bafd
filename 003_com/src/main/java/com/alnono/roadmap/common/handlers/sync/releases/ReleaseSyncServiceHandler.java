/*
 * Declares the release sync operation and, through its annotation, the access it needs.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.VersionIncrementMode;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;

/**
 * Writes releases of a plan to the host versions they are linked with.
 */
public interface ReleaseSyncServiceHandler {

    /**
     * Edit rights on the plan are still required, but all three modes are Off, so this request
     * leaves the entity, plan and scheduling versions as they are.
     */
    @AuthorizedPlanUserAccess(incrementEntityVersion = VersionIncrementMode.Off, incrementPlanVersion = VersionIncrementMode.Off,
            incrementSchedulingVersion = VersionIncrementMode.Off)
    SyncOperationResult syncReleases(EntityContext<IPlan> entityContext, ReleaseSyncConfiguration rawConfig) throws Exception;
}
