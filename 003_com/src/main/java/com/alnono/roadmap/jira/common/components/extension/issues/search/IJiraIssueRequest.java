package com.alnono.roadmap.jira.common.components.extension.issues.search;

import com.atlassian.jira.user.ApplicationUser;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;

import java.util.Set;

/**
 * An issue search as the host runs it: the plan's request, the user searching and the host's time
 * tracking mode.
 */
public interface IJiraIssueRequest {

    ApplicationUser getUser();

    String getQuery();

    Set<String> getExcludedLinks();

    long getResultsLimit();

    boolean isEpicFetchEnabled();

    IIssueRequest.EstimationMethod getEstimationMethod();

    /**
     * In the host's legacy time tracking mode an issue has only the remaining estimate.
     */
    boolean isLegacyTimeTracking();
}
