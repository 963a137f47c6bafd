package com.alnono.roadmap.common.extensions.workitems;

/**
 * A synchronisation of work items to their host issues.
 */
public interface SyncRequest {
}
