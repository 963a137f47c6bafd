// Stand-in for the agile add-on's epic service: holds which epic each issue belongs to.
package com.atlassian.greenhopper.service.issuelink;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jira.issue.Issue;

import java.util.HashMap;
import java.util.Map;

public class EpicService
{
    private final Map<Long, Long> epicIdByIssueId = new HashMap<Long, Long>();

    /**
     * An epic cannot be put into itself.
     */
    public ServiceResult addIssuesToEpic(IssueLinkRequest request)
    {
        final ErrorCollection errors = new ErrorCollection();
        for (Issue issue : request.issues)
        {
            // Only this self-link is refused; the request's user and the epic's issue type go
            // unchecked, whereas the agile add-on checks both.
            if (issue.getId().equals(request.epic.getId()))
            {
                errors.addError("gh.epic.error.issue.is.epic");
            }
            else
            {
                epicIdByIssueId.put(issue.getId(), request.epic.getId());
            }
        }
        return new ServiceResult(errors);
    }

    public ServiceResult removeEpicFromIssues(IssueUnlinkRequest request)
    {
        for (Issue issue : request.issues)
        {
            epicIdByIssueId.remove(issue.getId());
        }
        return new ServiceResult(new ErrorCollection());
    }
}
