/*
 * Serves a fixed set of seven issue statuses without any external lookup, and derives every other
 * answer from that set. getIssueStatuses filters it by id. The completed and incomplete queries
 * split it on the category name "Complete" and parse the string ids into longs. isStatusCompleted
 * applies the same category test to a status passed in.
 */
package com.atlassian.rm.jpo.env.issuestatus;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.jpo.core.env.issuestatus.DefaultIssueStatus;
import com.atlassian.rm.jpo.core.env.issuestatus.EnvironmentIssueStatusService;
import com.atlassian.rm.jpo.core.env.issuestatus.IssueStatus;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Returns fake issue status data for use in development mode
 */
@Component ("com.atlassian.rm.jpo.env.issuestatus.DevIssueStatusService")
class DevIssueStatusService implements EnvironmentIssueStatusService
{

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IssueStatus> getAllIssueStatuses() throws DataValidationException
    {
        // Builds a new list on every call, so a caller that changes it does not affect later
        // calls. Ids 5, 6 and 10001 are in the Complete category.
        return Lists.newArrayList(
                new DefaultIssueStatus("1", "Open", "New", "blue-gray"),
                new DefaultIssueStatus("3", "In Progress", "In Progress", "yellow"),
                new DefaultIssueStatus("4", "Reopened", "New", "blue-gray"),
                new DefaultIssueStatus("5", "Resolved", "Complete", "green"),
                new DefaultIssueStatus("6", "Closed", "Complete", "green"),
                new DefaultIssueStatus("10000", "To Do", "New", "blue-gray"),
                new DefaultIssueStatus("10001", "Done", "Complete", "green")
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<IssueStatus> getIssueStatuses(final Set<String> ids) throws DataValidationException
    {
        // Results keep the fixed list's order, not the set's. Ids with no match are dropped, so
        // {"5", "99"} yields only Resolved and an empty set yields an empty list.
        return Lists.newArrayList(Iterables.filter(getAllIssueStatuses(), new Predicate<IssueStatus>()
        {
            @Override
            public boolean apply(IssueStatus issueStatus)
            {
                return ids.contains(issueStatus.getId());
            }
        }));
    }

    @Override
    public Collection<Long> getCompletedStatuses()
    {
        try
        {
            // Collections2 returns live views rather than copies, so the filter and the parse run
            // again each time the result is iterated. For the fixed data this yields 5, 6 and
            // 10001.
            return Collections2.transform(Collections2.filter(getAllIssueStatuses(), new Predicate<IssueStatus>()
            {
                @Override
                public boolean apply(final IssueStatus input)
                {
                    // Completion depends only on the category, not the status name, so Resolved
                    // and Closed both count.
                    return "Complete".equals(input.getCategoryName());
                }
            }), new Function<IssueStatus, Long>()
            {
                @Override
                public Long apply(final IssueStatus input)
                {
                    return Long.parseLong(input.getId());
                }
            });
        }
        catch (Exception e)
        {
            // Wraps the checked DataValidationException from getAllIssueStatuses, because this
            // method declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Collection<Long> getIncompletedStatuses()
    {
        try
        {
            return Collections2.transform(Collections2.filter(getAllIssueStatuses(), new Predicate<IssueStatus>()
            {
                @Override
                public boolean apply(final IssueStatus input)
                {
                    // This is the exact complement of the completed filter, so each status falls
                    // in exactly one of the two collections; here that is 1, 3, 4 and 10000.
                    return !"Complete".equals(input.getCategoryName());
                }
            }), new Function<IssueStatus, Long>()
            {
                @Override
                public Long apply(final IssueStatus input)
                {
                    return Long.parseLong(input.getId());
                }
            });
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isStatusCompleted(IssueStatus issueStatus)
    {
        // Uses the same category test as the filters, so it agrees with getCompletedStatuses for
        // every status in the fixed list.
        return "Complete".equals(issueStatus.getCategoryName());
    }
}
