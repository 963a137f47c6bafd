/*
 * Connects sprint membership changes to the agile plugin's sprint issue service, which it reaches
 * through one handler built from the bundle key and SPRINT_ISSUE_SERVICE_IMPL_NAME. Each method
 * hands the handler an anonymous action: getServiceOutcome makes the service call, and getResult
 * turns the value the handler passes back into this bridge's return type. Before every call the
 * user is converted with ApplicationUsers.toDirectoryUser. Moving issues to the backlog takes two
 * calls per issue: one finds the issue's active or future sprint, and the next removes the issue
 * from that sprint.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.fugue.Option;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintIssueService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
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

@Component("com.atlassian.jpo.agile.api.sprints.AgileSprintIssueServiceBridge640")
@SupportedVersions(maxExclusive = "6.7.5")
class AgileSprintIssueServiceBridge640 implements AgileSprintIssueServiceBridge
{
    
    private static final String SPRINT_ISSUE_SERVICE_IMPL_NAME = "sprintIssueServiceImpl";
    /**
     * All four service calls in this class share this handler, and it is built once in the
     * constructor.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler sprintIssueServiceOutcomeHandler;
    
    @Autowired
    AgileSprintIssueServiceBridge640(final BundleServiceAccessorProvider bundleServiceAccessorProvider)
    {
        this.sprintIssueServiceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(
                bundleServiceAccessorProvider, "com.pyxis.greenhopper.jira", SPRINT_ISSUE_SERVICE_IMPL_NAME);
    }
    
    /**
     * Adds the whole set to the sprint in a single service call. Nothing is returned, so the
     * declared exceptions are the caller's only signal of failure.
     */
    @Override
    public void moveIssuesToSprint(final ApplicationUser applicationUser, long sprintId, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        // The service expects a Sprint object, so the code builds one that carries only the
        // requested id and leaves every other field unset.
        final Sprint sprint = Sprint.builder().id(sprintId).build();
        sprintIssueServiceOutcomeHandler.forServiceAccessor(
                new ServiceOutcomeHandlerAction<SprintIssueService, ServiceOutcome, Void, Void>()
                {
                    
                    @Override
                    public ServiceOutcome getServiceOutcome(SprintIssueService sprintIssueService)
                    {
                        return sprintIssueService.addIssuesToSprint(ApplicationUsers.toDirectoryUser(applicationUser),
                                sprint, issues);
                    }
                    
                    // Adding issues produces no useful value, so the result type is Void and the
                    // action returns null.
                    @Override
                    public Void getResult(Void result)
                    {
                        return null;
                    }
                });
    }
    
    /**
     * Handles the issues one at a time and takes each out of its active or future sprint. An empty
     * set makes no calls, and ten issues that are all in sprints make twenty. If a call throws,
     * the loop stops, and issues handled before that point stay removed.
     */
    @Override
    public void moveIssuesToBacklog(final ApplicationUser applicationUser, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException
    {
        for (Issue issue : issues)
        {
            // removeIssuesFromSprint needs the sprint to be named, and each issue may sit in a
            // different sprint, so each issue gets its own lookup.
            final Optional<Long> currentSprint = getCurrentSprintForIssue(applicationUser, issue);
            // Absent means the issue is in no active or future sprint, so there is nothing to
            // remove it from.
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
                            // Only the current issue is sent, in a new one-element set, because
                            // the sprint was looked up for that issue alone.
                            return sprintIssueService.removeIssuesFromSprint(
                                    ApplicationUsers.toDirectoryUser(applicationUser), sprint,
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
     * Returns the id of every sprint the service reports for the issue, in the order the service's
     * collection iterates. An empty collection produces an empty list.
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
                        return sprintIssueService.getSprintsForIssue(ApplicationUsers.toDirectoryUser(applicationUser),
                                issue);
                    }
                    
                    @Override
                    public Collection<Long> getResult(Collection<Sprint> result)
                    {
                        // Iterables.transform gives back a lazy view, so Lists.newArrayList copies
                        // it into a real list. For example, sprints with ids 3 and 7 give [3, 7].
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
     * Turns the fugue Option the service returns into a Guava Optional of the sprint id, which
     * moveIssuesToBacklog tests.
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
                        return sprintIssueService.getActiveOrFutureSprintForIssue(
                                ApplicationUsers.toDirectoryUser(user), issue);
                    }
                    
                    @Override
                    public Optional<Long> getResult(Option<Sprint> sprint)
                    {
                        // An empty Option becomes absent, and a sprint with id 12 becomes
                        // Optional.of(12L).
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
