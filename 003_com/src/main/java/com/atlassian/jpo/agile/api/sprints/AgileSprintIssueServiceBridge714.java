/*
 * Carries out sprint membership operations against the agile sprint issue service, which it finds
 * by the service's interface name instead of by a bundle key and component name. A result handler
 * runs the two move operations, and each is handed to the service as a single call with no value
 * returned. An outcome handler runs getSprintsForIssue and maps the sprints it returns to their
 * ids. Both handlers are created once in the constructor from the same provider and service name.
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
import com.atlassian.jpo.agile.api.common.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintIssueServiceBridge714")
@SupportedVersions(minInclusive = "7.1.4")
class AgileSprintIssueServiceBridge714 implements AgileSprintIssueServiceBridge
{
    
    /**
     * The service is looked up by the fully qualified name of SprintIssueService rather than by a
     * component id.
     */
    private static final String SPRINT_ISSUE_SERVICE_NAME = "com.atlassian.greenhopper.service.sprint.SprintIssueService";
    /**
     * Runs the move calls, which return ServiceResult and give the caller nothing back.
     */
    private final BundleServiceServiceResultHandler bundleServiceServiceResultHandler;
    /**
     * Runs the query that returns sprints so they can be mapped to ids.
     */
    private final BundleServiceServiceOutcomeHandler sprintIssueServiceOutcomeHandler;
    
    @Autowired
    AgileSprintIssueServiceBridge714(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        bundleServiceServiceResultHandler = new BundleServiceServiceResultHandler(bundleServiceAccessorProvider,
                SPRINT_ISSUE_SERVICE_NAME);
        this.sprintIssueServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleServiceAccessorProvider,
                SPRINT_ISSUE_SERVICE_NAME);
    }
    
    @Override
    public void moveIssuesToSprint(final ApplicationUser applicationUser, long sprintId, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The service takes a Sprint, so the code builds one holding only the requested id.
        final Sprint sprint = Sprint.builder().id(sprintId).build();
        bundleServiceServiceResultHandler.perform(new BundleServiceServiceResultHandler.Action<SprintIssueService, ServiceResult>()
        {
            @Override
            public ServiceResult getServiceResult(SprintIssueService sprintIssueService)
            {
                // Moves the whole set to the sprint in a single service call.
                return sprintIssueService.moveIssuesToSprint(applicationUser, sprint, issues);
            }
        });
    }
    
    @Override
    public void moveIssuesToBacklog(final ApplicationUser applicationUser, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        bundleServiceServiceResultHandler.perform(new BundleServiceServiceResultHandler.Action<SprintIssueService, ServiceResult>()
        {
            @Override
            public ServiceResult getServiceResult(SprintIssueService sprintIssueService)
            {
                // The service moves every issue in the set to the backlog in one call, so no
                // sprint lookup is done for each issue here.
                return sprintIssueService.moveIssuesToBacklog(applicationUser, issues);
            }
        });
    }
    
    /**
     * Returns the ids of the sprints the service reports for the issue. An empty collection gives
     * an empty list.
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
                        // Lists.newArrayList copies the lazy transformed view. For example,
                        // sprints with ids 6 and 11 give [6, 11].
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
