package com.alnono.roadmap.common.exported;

import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;
import com.alnono.roadmap.common.handlers.sync.workitems.WorkItemSyncConfiguration;

/**
 * Lets other plug-ins write a plan's work items to their host issues.
 */
public interface SyncService {

    SyncOperationResult syncWorkItems(String planId, WorkItemSyncConfiguration syncConfiguration) throws Exception;
}
