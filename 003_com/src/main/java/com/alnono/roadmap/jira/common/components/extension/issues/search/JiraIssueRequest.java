/*
 * Wraps a plan's issue request together with the host user and the legacy time-tracking option,
 * both captured at creation. Every other getter reads through to the wrapped request on each call.
 * Instances come only from createInstance, because the constructor is private.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.search;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;

import java.util.Set;

public class JiraIssueRequest implements IJiraIssueRequest {

    /**
     * Application property key, read with getOption to choose the estimate mode.
     */
    static final String LEGACY_TIME_TRACKING = "jira.timetracking.estimates.legacy.behaviour";

    private final IIssueRequest request;
    private final ApplicationUser user;
    /**
     * Fixed at creation, so a change to the option during a search does not affect it.
     */
    private final boolean legacyTimeTracking;

    private JiraIssueRequest(IIssueRequest request, ApplicationUser user, boolean legacyTimeTracking) {
        this.request = request;
        this.user = user;
        this.legacyTimeTracking = legacyTimeTracking;
    }

    /**
     * The current user and time tracking mode are read now, once per search.
     */
    public static IJiraIssueRequest createInstance(IIssueRequest request, ApplicationProperties applicationProperties,
            JiraAuthenticationContext authenticationContext) {
        return new JiraIssueRequest(request, authenticationContext.getUser(),
                applicationProperties.getOption(LEGACY_TIME_TRACKING));
    }

    @Override
    public ApplicationUser getUser() {
        return user;
    }

    @Override
    public String getQuery() {
        return request.getQuery();
    }

    @Override
    public Set<String> getExcludedLinks() {
        return request.getExcludedLinks();
    }

    @Override
    public long getResultsLimit() {
        return request.getResultsLimit();
    }

    @Override
    public boolean isEpicFetchEnabled() {
        return request.isEpicFetchEnabled();
    }

    @Override
    public IIssueRequest.EstimationMethod getEstimationMethod() {
        return request.getEstimationMethod();
    }

    @Override
    public boolean isLegacyTimeTracking() {
        return legacyTimeTracking;
    }

    @Override
    public String toString() {
        // A null user is shown as "anonymous" instead of failing; for example, "query 'project =
        // X' for anonymous, limit 50".
        return String.format("query '%s' for %s, limit %d", getQuery(), user != null ? user.getName() : "anonymous",
                getResultsLimit());
    }
}
