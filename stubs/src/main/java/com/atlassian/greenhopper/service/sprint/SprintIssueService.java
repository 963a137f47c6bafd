// Stand-in for the agile add-on's sprint issue service: holds the sprints and which sprints each issue has been in.
package com.atlassian.greenhopper.service.sprint;

import com.atlassian.greenhopper.model.validation.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SprintIssueService
{
    private final Map<Long, Sprint> sprints = new LinkedHashMap<Long, Sprint>();
    private final Map<Long, List<Long>> sprintIdsByIssueId = new HashMap<Long, List<Long>>();

    public void addSprint(Sprint sprint)
    {
        sprints.put(sprint.getId(), sprint);
    }

    /**
     * The issues leave their open sprint for this one; closed sprints stay in their history.
     */
    public ServiceResult moveIssuesToSprint(ApplicationUser user, Sprint sprint, Set<Issue> issues)
    {
        // The user argument of this stub's methods is never read, so no permission check is made,
        // unlike the agile add-on, which checks the user's permissions.
        final Sprint target = sprints.get(sprint.getId());
        if (target == null || target.getState() == Sprint.State.CLOSED)
        {
            return new ServiceResult(new ErrorCollection().addError("gh.sprint.error.not.open"));
        }
        for (Issue issue : issues)
        {
            leaveOpenSprints(issue);
            sprintIds(issue).add(target.getId());
        }
        return new ServiceResult(new ErrorCollection());
    }

    public ServiceResult moveIssuesToBacklog(ApplicationUser user, Set<Issue> issues)
    {
        for (Issue issue : issues)
        {
            leaveOpenSprints(issue);
        }
        return new ServiceResult(new ErrorCollection());
    }

    public ServiceOutcome<Collection<Sprint>> getSprintsForIssue(ApplicationUser user, Issue issue)
    {
        final List<Sprint> result = new ArrayList<Sprint>();
        for (Long sprintId : sprintIds(issue))
        {
            result.add(sprints.get(sprintId));
        }
        return ServiceOutcome.<Collection<Sprint>>ok(result);
    }

    private void leaveOpenSprints(Issue issue)
    {
        for (Iterator<Long> ids = sprintIds(issue).iterator(); ids.hasNext(); )
        {
            if (sprints.get(ids.next()).getState() != Sprint.State.CLOSED)
            {
                ids.remove();
            }
        }
    }

    private List<Long> sprintIds(Issue issue)
    {
        List<Long> ids = sprintIdsByIssueId.get(issue.getId());
        if (ids == null)
        {
            ids = new ArrayList<Long>();
            sprintIdsByIssueId.put(issue.getId(), ids);
        }
        return ids;
    }
}
