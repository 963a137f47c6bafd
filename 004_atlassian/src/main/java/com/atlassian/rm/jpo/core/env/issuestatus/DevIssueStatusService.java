/*
 * Serves a fixed set of seven issue statuses. getIssueStatuses rebuilds that full list on every
 * call and keeps only the entries whose id is in the requested set.
 */
package com.atlassian.rm.jpo.core.env.issuestatus;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.jpo.core.env.issuestatus.DevIssueStatusService")
public class DevIssueStatusService implements EnvironmentIssueStatusService
{
    @Override
    public List<IssueStatus> getAllIssueStatuses() throws DataValidationException
    {
        // A new mutable list is built on each call, so changes made by a caller never reach later
        // calls. Ids are distinct, so each requested id matches at most one entry.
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

    @Override
    public List<IssueStatus> getIssueStatuses(final Set<String> ids) throws DataValidationException
    {
        // The result follows this list's order, not the set's. Unknown ids are skipped. For
        // example, {"6", "1", "99"} gives Open, then Closed.
        return Lists.newArrayList(
                Iterables.filter(
                        getAllIssueStatuses(), new Predicate<IssueStatus>()
                        {
                            @Override
                            public boolean apply(final IssueStatus issueStatus)
                            {
                                // ids must be non-null; copying the filtered view calls contains
                                // here and would throw on null.
                                return ids.contains(issueStatus.getId());
                            }
                        }));
    }
}
