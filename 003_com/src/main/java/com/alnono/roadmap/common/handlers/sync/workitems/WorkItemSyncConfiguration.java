package com.alnono.roadmap.common.handlers.sync.workitems;

import java.util.List;

/**
 * Which work items are written to their host issues, and which of their properties.
 */
public interface WorkItemSyncConfiguration {

    List<String> getWorkItemIds();

    boolean isAssigneeSynced();

    boolean isDueDateSynced();

    boolean isEstimateSynced();

    boolean isVersionSynced();

    /**
     * Whether host versions the plan does not name are removed from the issues.
     */
    boolean syncVersionsDestructively();

    boolean isSummarySynced();

    boolean isDescriptionSynced();

    boolean areIssueLinksSynced();

    String getIssueLinkTypeId();

    /**
     * Whether host links of the link type the plan does not hold are removed.
     */
    boolean syncIssueLinksDesctructively();
}
