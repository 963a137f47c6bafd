// Stand-in for the host issue link service, over the in-memory host links.
package com.atlassian.jira.bc.issue.link;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.link.Direction;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkManager;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.issue.link.LinkCollection;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IssueLinkService
{
    public static class AddIssueLinkValidationResult extends ServiceResultImpl
    {
        private final Issue issue;
        private final IssueLinkType linkType;
        private final Direction direction;
        private final List<Issue> targets;

        AddIssueLinkValidationResult(final ErrorCollection errors, final Issue issue, final IssueLinkType linkType, final Direction direction, final List<Issue> targets)
        {
            super(errors);
            this.issue = issue;
            this.linkType = linkType;
            this.direction = direction;
            this.targets = targets;
        }
    }

    public static class DeleteIssueLinkValidationResult extends ServiceResultImpl
    {
        private final IssueLink issueLink;

        DeleteIssueLinkValidationResult(final ErrorCollection errors, final IssueLink issueLink)
        {
            super(errors);
            this.issueLink = issueLink;
        }
    }

    public static class IssueLinkResult extends ServiceResultImpl
    {
        private final LinkCollection linkCollection;

        IssueLinkResult(final ErrorCollection errors, final LinkCollection linkCollection)
        {
            super(errors);
            this.linkCollection = linkCollection;
        }

        public LinkCollection getLinkCollection()
        {
            return linkCollection;
        }
    }

    public static class SingleIssueLinkResult extends ServiceResultImpl
    {
        private final IssueLink issueLink;

        SingleIssueLinkResult(final ErrorCollection errors, final IssueLink issueLink)
        {
            super(errors);
            this.issueLink = issueLink;
        }

        public IssueLink getIssueLink()
        {
            return issueLink;
        }
    }

    private final IssueLinkManager issueLinkManager = new IssueLinkManager();

    private InMemoryHost host()
    {
        return InMemoryHost.get();
    }

    /** Link types users may pick: all but the system ones. */
    public Collection<IssueLinkType> getIssueLinkTypes()
    {
        return new IssueLinkTypeManager().getIssueLinkTypes(true);
    }

    public AddIssueLinkValidationResult validateAddIssueLinks(final User user, final Issue issue, final Long issueLinkTypeId,
            final Direction direction, final Collection<String> linkKeys, final boolean excludeSystemLinks)
    {
        // The user is ignored, so no link permission is checked, unlike Jira, which requires the
        // link-issues permission on the source issue.
        final ErrorCollection errors = new SimpleErrorCollection();
        if (!"true".equals(host().properties.get("jira.option.issuelinking")))
        {
            errors.addErrorMessage("Issue linking is currently disabled.");
        }
        final IssueLinkType linkType = issueLinkTypeId == null ? null : host().issueLinkTypes.get(issueLinkTypeId);
        if (linkType == null || (excludeSystemLinks && linkType.isSystemLinkType()))
        {
            errors.addError("linkDesc", "No issue link type with id '" + issueLinkTypeId + "' exists.");
        }
        if (issue == null || !host().issues.containsKey(issue.getId()))
        {
            errors.addErrorMessage("The issue to link from does not exist.");
        }
        final List<Issue> targets = new ArrayList<Issue>();
        for (final String key : linkKeys)
        {
            final Issue target = host().issueByKey(key);
            if (target == null)
            {
                errors.addError("issuekeys", "The issue key '" + key + "' does not exist.");
            }
            else if (issue != null && target.getId().equals(issue.getId()))
            {
                errors.addError("issuekeys", "You cannot link an issue to itself.");
            }
            else
            {
                targets.add(target);
            }
        }
        return new AddIssueLinkValidationResult(errors, issue, linkType, direction, targets);
    }

    public void addIssueLinks(final User user, final AddIssueLinkValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalArgumentException("You can not add issue links with an invalid validation result.");
        }
        for (final Issue target : result.targets)
        {
            if (result.direction == Direction.OUT)
            {
                issueLinkManager.createIssueLink(result.issue.getId(), target.getId(), result.linkType);
            }
            else
            {
                issueLinkManager.createIssueLink(target.getId(), result.issue.getId(), result.linkType);
            }
        }
    }

    public DeleteIssueLinkValidationResult validateDelete(final User user, final Issue issue, final IssueLink issueLink)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        if (issueLink == null || !host().issueLinks.containsKey(issueLink.getId()))
        {
            errors.addErrorMessage("The issue link does not exist.");
        }
        else if (!issueLink.getSourceId().equals(issue.getId()) && !issueLink.getDestinationId().equals(issue.getId()))
        {
            errors.addErrorMessage("The issue link does not belong to the issue.");
        }
        return new DeleteIssueLinkValidationResult(errors, issueLink);
    }

    public void delete(final DeleteIssueLinkValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalArgumentException("You can not delete an issue link with an invalid validation result.");
        }
        issueLinkManager.removeIssueLink(result.issueLink);
    }

    public IssueLinkResult getIssueLinks(final User user, final Issue issue)
    {
        // Every stored link of the issue is returned whatever the user, where Jira leaves out
        // links to issues the user may not browse.
        final List<IssueLink> links = new ArrayList<IssueLink>(issueLinkManager.getOutwardLinks(issue.getId()));
        links.addAll(issueLinkManager.getInwardLinks(issue.getId()));
        return new IssueLinkResult(new SimpleErrorCollection(), new LinkCollection(issue, links));
    }

    public SingleIssueLinkResult getIssueLink(final Long issueLinkId, final User user)
    {
        final IssueLink link = host().issueLinks.get(issueLinkId);
        return new SingleIssueLinkResult(link != null ? new SimpleErrorCollection()
                : new SimpleErrorCollection("The issue link with id '" + issueLinkId + "' does not exist.", ErrorCollection.Reason.NOT_FOUND), link);
    }
}
