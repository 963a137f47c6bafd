package com.alnono.roadmap.common.extensions.workitems;

import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.stats.MonitoredCallResult;

import java.util.List;
import java.util.Set;

/**
 * An extension to find, create, link and synchronise the host issues work items stand for.
 */
public interface WorkItemExtension {

    IIssueSearchResult find(IIssueRequest issueRequest) throws Exception;

    /**
     * The problems met; empty when all went well.
     */
    List<ViolationMessage> syncToExtention(SyncRequest syncRequest) throws Exception;

    CreateIssueResult createIssue(CreateIssueRequest createIssueRequest) throws Exception;

    /**
     * Status, progress and time data of the given issues.
     */
    MonitoredCallResult<WorkItemExtensionLinkData> getExtensionLinkData(ProgressConfiguration progressConfiguration,
            Set<String> issueIds) throws Exception;

    CreateIssueLinksResult createIssueLinksForDependencies(IssueLinkRequest issueLinkRequest) throws Exception;
}
