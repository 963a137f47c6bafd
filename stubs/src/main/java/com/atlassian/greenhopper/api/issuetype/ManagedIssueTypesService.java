// Stand-in for the agile add-on's service of the issue types it manages (story, epic), found by name among the host's issue types.
package com.atlassian.greenhopper.api.issuetype;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ManagedIssueTypesService
{
    public ServiceOutcome<IssueType> getStoryIssueType()
    {
        return issueType("Story");
    }

    public ServiceOutcome<IssueType> getEpicIssueType()
    {
        return issueType("Epic");
    }

    private static ServiceOutcome<IssueType> issueType(String name)
    {
        for (IssueType issueType : InMemoryHost.get().issueTypes.values())
        {
            if (name.equals(issueType.getName()))
            {
                return ServiceOutcomeImpl.ok(issueType);
            }
        }
        SimpleErrorCollection errors = new SimpleErrorCollection();
        errors.addErrorMessage("The " + name + " issue type is not configured.");
        return ServiceOutcomeImpl.from(errors, null);
    }
}
