/*
 * Carries out sprint membership operations against the agile sprint issue service by way of two
 * handlers over the same bundle key and component name. The result handler runs the calls that
 * change membership, moveIssuesToSprint and moveIssuesToBacklog, and each of these is passed
 * straight to the service as a single call. The outcome handler runs getSprintsForIssue, which
 * needs a value back, and maps the sprints it receives to their ids. Because the service can move
 * a whole set to the backlog itself, no per-issue sprint lookup is needed here.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintIssueService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.common.service.UnsafeBundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintIssueServiceBridge679")
@SupportedVersions(minInclusive = "6.7.9", maxExclusive = "7.1.4")
class AgileSprintIssueServiceBridge679 implements AgileSprintIssueServiceBridge
{
    
    private static final String SPRINT_ISSUE_SERVICE_IMPL_NAME = "sprintIssueServiceImpl";
    /**
     * Runs the actions whose service call returns a ServiceResult and yields no value to the
     * caller.
     */
    private final UnsafeBundleServiceServiceResultHandler bundleServiceServiceResultHandler;
    /**
     * Runs the one query that returns data, getSprintsForIssue, using the same bundle key and
     * component name as the result handler.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler sprintIssueServiceOutcomeHandler;
    
    @Autowired
    AgileSprintIssueServiceBridge679(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        bundleServiceServiceResultHandler = new UnsafeBundleServiceServiceResultHandler(bundleServiceAccessorProvider,
                "com.pyxis.greenhopper.jira", SPRINT_ISSUE_SERVICE_IMPL_NAME);
        this.sprintIssueServiceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(
                bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", SPRINT_ISSUE_SERVICE_IMPL_NAME);
    }
    
    @Override
    public void moveIssuesToSprint(final ApplicationUser applicationUser, long sprintId, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The service's move call takes a Sprint, so the code builds one that carries only the id.
        final Sprint sprint = Sprint.builder().id(sprintId).build();
        bundleServiceServiceResultHandler.perform(
                new UnsafeBundleServiceServiceResultHandler.Action<SprintIssueService, ServiceResult>()
                {
                    
                    @Override
                    public ServiceResult getServiceResult(SprintIssueService sprintIssueService)
                    {
                        // Moves the whole set in one call. The action has no getResult step,
                        // because nothing is returned to the caller.
                        return sprintIssueService.moveIssuesToSprint(applicationUser, sprint, issues);
                    }
                });
    }
    
    @Override
    public void moveIssuesToBacklog(final ApplicationUser applicationUser, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // One call covers every issue. The caller does not need to know which sprint each issue is
        // in, so an empty set is passed on to the service as it is.
        bundleServiceServiceResultHandler.perform(
                new UnsafeBundleServiceServiceResultHandler.Action<SprintIssueService, ServiceResult>()
                {
                    
                    @Override
                    public ServiceResult getServiceResult(SprintIssueService sprintIssueService)
                    {
                        return sprintIssueService.moveIssuesToBacklog(applicationUser, issues);
                    }
                });
    }
    
    /**
     * Returns the ids of the sprints the service reports for the issue, in its iteration order.
     */
    @Override
    public Collection<Long> getSprintsForIssue(final ApplicationUser applicationUser, final Issue issue)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return sprintIssueServiceOutcomeHandler.forServiceAccessor(
                new ServiceOutcomeHandlerAction<SprintIssueService, ServiceOutcome, Collection<Sprint>, Collection<Long>>()
                {
                    
                    @Override
                    public ServiceOutcome getServiceOutcome(SprintIssueService sprintIssueService)
                    {
                        return sprintIssueService.getSprintsForIssue(applicationUser, issue);
                    }
                    
                    @Override
                    public Collection<Long> getResult(Collection<Sprint> result)
                    {
                        // Copies the lazy Iterables.transform view into a list. For example,
                        // sprints with ids 2 and 8 give [2, 8].
                        return Lists.newArrayList(Iterables.transform(result, new Function<Sprint, Long>()
                        {
                            @Override
                            public Long apply(Sprint sprint)
                            {
                                return sprint.getId();
                            }
                        }));
                    }
                });
    }
}
