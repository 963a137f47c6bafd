/*
 * Offers the same sprint membership operations as the bridge for earlier versions, through one
 * handler built from the agile bundle key and SPRINT_ISSUE_SERVICE_IMPL_NAME. Here the
 * ApplicationUser is passed to the service unchanged. addIssuesToSprint is typed as returning
 * ServiceResult, while the other calls return ServiceOutcome. Each method wraps one call in an
 * action whose getResult shapes the value the handler returns. Moving to the backlog still takes
 * two calls per issue: first a lookup of the current sprint, then a removal from it.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.fugue.Option;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintIssueService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessorProvider;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintIssueServiceBridge675")
@SupportedVersions(minInclusive = "6.7.5", maxExclusive = "6.7.9")
class AgileSprintIssueServiceBridge675 implements AgileSprintIssueServiceBridge
{
    
    private static final String SPRINT_ISSUE_SERVICE_IMPL_NAME = "sprintIssueServiceImpl";
    /**
     * All four service calls use this handler, and it is built once in the constructor.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler sprintIssueServiceOutcomeHandler;
    
    @Autowired
    AgileSprintIssueServiceBridge675(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.sprintIssueServiceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(
                bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", SPRINT_ISSUE_SERVICE_IMPL_NAME);
    }
    
    @Override
    public void moveIssuesToSprint(final ApplicationUser applicationUser, long sprintId, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The service needs a Sprint, so the code builds one that holds only the given id.
        final Sprint sprint = Sprint.builder().id(sprintId).build();
        // In this range the add call's outcome type is ServiceResult, so the action is
        // parameterised with it rather than ServiceOutcome.
        sprintIssueServiceOutcomeHandler.forServiceAccessor(
                new ServiceOutcomeHandlerAction<SprintIssueService, ServiceResult, Void, Void>()
                {
                    
                    @Override
                    public ServiceResult getServiceOutcome(SprintIssueService sprintIssueService)
                    {
                        return sprintIssueService.addIssuesToSprint(applicationUser, sprint, issues);
                    }
                    
                    // Adding issues has no value to return, so the result is Void and the action
                    // returns null.
                    @Override
                    public Void getResult(Void result)
                    {
                        return null;
                    }
                });
    }
    
    /**
     * Walks the issues one at a time and removes each from its active or future sprint, skipping
     * any issue that has none. An empty set makes no service calls. If a call throws, the loop
     * ends early, and the issues already handled stay removed.
     */
    @Override
    public void moveIssuesToBacklog(final ApplicationUser applicationUser, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        for (Issue issue : issues)
        {
            // A lookup for each issue is needed because removal names one sprint, and issues in
            // the set may belong to different sprints.
            final Optional<Long> currentSprint = getCurrentSprintForIssue(applicationUser, issue);
            if (!currentSprint.isPresent())
            {
                continue;
            }
            final Sprint sprint = Sprint.builder().id(currentSprint.get()).build();
            sprintIssueServiceOutcomeHandler.forServiceAccessor(
                    new ServiceOutcomeHandlerAction<SprintIssueService, ServiceOutcome, Void, Void>()
                    {
                        
                        @Override
                        public ServiceOutcome getServiceOutcome(SprintIssueService sprintIssueService)
                        {
                            // Sends only this issue, wrapped in a new single-element set, since
                            // the sprint was found for it alone.
                            return sprintIssueService.removeIssuesFromSprint(applicationUser, sprint,
                                    Sets.newHashSet(issue));
                        }
                        
                        @Override
                        public Void getResult(Void result)
                        {
                            return null;
                        }
                    });
        }
    }
    
    /**
     * Maps the service's sprints to their ids. An empty collection gives an empty list.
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
                        // Lists.newArrayList copies the lazy view from Iterables.transform into a
                        // real list. For example, sprints with ids 4 and 9 give [4, 9].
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
    
    /**
     * Exists only to feed moveIssuesToBacklog. It converts the fugue Option the service returns
     * into a Guava Optional of the id.
     */
    private Optional<Long> getCurrentSprintForIssue(final ApplicationUser user, final Issue issue)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        return sprintIssueServiceOutcomeHandler.forServiceAccessor(
                new ServiceOutcomeHandlerAction<SprintIssueService, ServiceOutcome, Option<Sprint>, Optional<Long>>()
                {
                    
                    @Override
                    public ServiceOutcome getServiceOutcome(SprintIssueService sprintIssueService)
                    {
                        return sprintIssueService.getActiveOrFutureSprintForIssue(user, issue);
                    }
                    
                    @Override
                    public Optional<Long> getResult(Option<Sprint> sprint)
                    {
                        // An empty Option becomes absent, and a sprint with id 5 becomes
                        // Optional.of(5L).
                        if (sprint.isEmpty())
                        {
                            return Optional.absent();
                        }
                        else
                        {
                            return Optional.of(sprint.get().getId());
                        }
                    }
                });
    }
}
