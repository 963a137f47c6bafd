package com.alnono.roadmap.common.extensions.issues;

import java.util.List;

/**
 * An extension to write changes of work items to their host issues.
 */
public interface PortfolioToJiraSyncExtension {

    void syncWorkItemToIssues(IssueSyncData issueSyncData);

    void syncWorkItemsToIssues(List<IssueSyncData> issueSyncData);
}
