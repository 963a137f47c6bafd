// Stand-in for the agile add-on's service of the issue types it manages (story, epic), set by the host stand-in.
package com.atlassian.greenhopper.api.issuetype;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.util.SimpleErrorCollection;

public class ManagedIssueTypesService
{
    private IssueType storyIssueType;
    private IssueType epicIssueType;

    public void setIssueTypes(IssueType storyIssueType, IssueType epicIssueType)
    {
        this.storyIssueType = storyIssueType;
        this.epicIssueType = epicIssueType;
    }

    public ServiceOutcome<IssueType> getStoryIssueType()
    {
        return outcome(storyIssueType, "Story");
    }

    public ServiceOutcome<IssueType> getEpicIssueType()
    {
        return outcome(epicIssueType, "Epic");
    }

    private static ServiceOutcome<IssueType> outcome(IssueType issueType, String name)
    {
        if (issueType == null)
        {
            SimpleErrorCollection errors = new SimpleErrorCollection();
            errors.addErrorMessage("The " + name + " issue type is not configured.");
            return ServiceOutcomeImpl.from(errors, null);
        }
        return ServiceOutcomeImpl.ok(issueType);
    }
}
