// Stand-in for the host issue service, over the in-memory host issues.
package com.atlassian.jira.bc.issue;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueService
{
    public static class IssueResult extends ServiceResultImpl
    {
        private final MutableIssue issue;

        public IssueResult(final MutableIssue issue)
        {
            this(issue, new SimpleErrorCollection());
        }

        public IssueResult(final MutableIssue issue, final ErrorCollection errorCollection)
        {
            super(errorCollection);
            this.issue = issue;
        }

        public MutableIssue getIssue()
        {
            return issue;
        }
    }

    public static class IssueValidationResult extends IssueResult
    {
        public IssueValidationResult(final MutableIssue issue, final ErrorCollection errorCollection)
        {
            super(issue, errorCollection);
        }
    }

    public static class CreateValidationResult extends IssueValidationResult
    {
        public CreateValidationResult(final MutableIssue issue, final ErrorCollection errorCollection)
        {
            super(issue, errorCollection);
        }
    }

    public static class UpdateValidationResult extends IssueValidationResult
    {
        /** The custom field values the update sets, by custom field id. */
        private final Map<Long, String[]> customFieldValues = new HashMap<Long, String[]>();

        public UpdateValidationResult(final MutableIssue issue, final ErrorCollection errorCollection)
        {
            super(issue, errorCollection);
        }
    }

    public static class TransitionValidationResult extends IssueValidationResult
    {
        private final int actionId;

        public TransitionValidationResult(final MutableIssue issue, final ErrorCollection errorCollection, final int actionId)
        {
            super(issue, errorCollection);
            this.actionId = actionId;
        }

        public int getActionId()
        {
            return actionId;
        }
    }

    public static class AssignValidationResult extends IssueValidationResult
    {
        private final ApplicationUser assignee;

        public AssignValidationResult(final MutableIssue issue, final ErrorCollection errorCollection, final ApplicationUser assignee)
        {
            super(issue, errorCollection);
            this.assignee = assignee;
        }

        public ApplicationUser getAssignee()
        {
            return assignee;
        }
    }

    private InMemoryHost host()
    {
        return InMemoryHost.get();
    }

    public IssueResult getIssue(final User user, final String key)
    {
        // The user is ignored here, so any stored issue is found; Jira instead gives a permission
        // error when the user may not browse the issue.
        return found(host().issueByKey(key));
    }

    public IssueResult getIssue(final User user, final Long id)
    {
        return found(id == null ? null : host().issues.get(id));
    }

    private IssueResult found(final MutableIssue issue)
    {
        if (issue == null)
        {
            return new IssueResult(null, new SimpleErrorCollection("The issue no longer exists.", ErrorCollection.Reason.NOT_FOUND));
        }
        return new IssueResult(new MutableIssue(issue));
    }

    public IssueInputParameters newIssueInputParameters()
    {
        return new IssueInputParameters();
    }

    /**
     * The user is ignored and only project, issue type and summary are required, unlike Jira,
     * which also checks the create permission and the required fields of the field configuration.
     */
    public CreateValidationResult validateCreate(final User user, final IssueInputParameters parameters)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        final MutableIssue issue = new MutableIssue();
        final Project project = parameters.getProjectId() == null ? null : host().projects.get(parameters.getProjectId());
        if (project == null)
        {
            errors.addError("pid", "A project with that id does not exist.");
        }
        else
        {
            issue.setProjectId(project.getId());
        }
        if (parameters.getIssueTypeId() == null)
        {
            errors.addError("issuetype", "You must specify an issue type.");
        }
        if (parameters.getSummary() == null || parameters.getSummary().trim().isEmpty())
        {
            errors.addError("summary", "You must specify a summary of the issue.");
        }
        apply(parameters, issue, errors);
        if (issue.getReporter() == null)
        {
            issue.setReporter(user);
        }
        return new CreateValidationResult(issue, errors);
    }

    public CreateValidationResult validateSubTaskCreate(final User user, final Long parentId, final IssueInputParameters parameters)
    {
        final CreateValidationResult result = validateCreate(user, parameters);
        final MutableIssue parent = parentId == null ? null : host().issues.get(parentId);
        if (parent == null)
        {
            result.getErrorCollection().addErrorMessage("The parent issue does not exist.");
        }
        else
        {
            result.getIssue().setParentId(parentId);
        }
        return result;
    }

    public IssueResult create(final User user, final CreateValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not create an issue with an invalid validation result.");
        }
        final MutableIssue issue = result.getIssue();
        final InMemoryHost host = host();
        issue.setId(host.nextId());
        issue.setKey(host.nextIssueKey(issue.getProjectObject()));
        host.issues.put(issue.getId(), issue);
        return new IssueResult(issue);
    }

    public UpdateValidationResult validateUpdate(final User user, final Long issueId, final IssueInputParameters parameters)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        final MutableIssue stored = issueId == null ? null : host().issues.get(issueId);
        if (stored == null)
        {
            errors.addErrorMessage("The issue no longer exists.");
            return new UpdateValidationResult(null, errors);
        }
        final MutableIssue changed = new MutableIssue(stored);
        if (parameters.getSummary() != null && parameters.getSummary().trim().isEmpty())
        {
            errors.addError("summary", "You must specify a summary of the issue.");
        }
        apply(parameters, changed, errors);
        final UpdateValidationResult result = new UpdateValidationResult(changed, errors);
        for (final Long fieldId : host().customFields.keySet())
        {
            if (parameters.getCustomFieldValue(fieldId) != null)
            {
                result.customFieldValues.put(fieldId, parameters.getCustomFieldValue(fieldId));
            }
        }
        return result;
    }

    public IssueResult update(final User user, final UpdateValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not update an issue with an invalid validation result.");
        }
        final MutableIssue old = host().issues.get(result.getIssue().getId());
        final Map<String, Object> oldCustomFieldValues = IssueManager.customFieldValues(old.getId());
        for (final Map.Entry<Long, String[]> value : result.customFieldValues.entrySet())
        {
            final String key = old.getId() + "|" + value.getKey();
            // Only the first value given for each custom field is kept, and an empty first value
            // removes the stored one, whereas Jira keeps every value a multi-value field is given.
            final String text = value.getValue().length == 0 ? "" : value.getValue()[0];
            if (text.isEmpty())
            {
                host().customFieldValues.remove(key);
            }
            else
            {
                host().customFieldValues.put(key, text);
            }
        }
        host().issues.put(result.getIssue().getId(), result.getIssue());
        IssueManager.publishUpdate(ApplicationUsers.from(user), old, oldCustomFieldValues, result.getIssue());
        return new IssueResult(result.getIssue());
    }

    public TransitionValidationResult validateTransition(final User user, final Long issueId, final int actionId, final IssueInputParameters parameters)
    {
        final UpdateValidationResult update = validateUpdate(user, issueId, parameters);
        return new TransitionValidationResult(update.getIssue(), update.getErrorCollection(), actionId);
    }

    /** The in-memory host has one step per action: the action id becomes the issue's status id. */
    public IssueResult transition(final User user, final TransitionValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not transition an issue with an invalid validation result.");
        }
        result.getIssue().setStatusId(String.valueOf(result.getActionId()));
        host().issues.put(result.getIssue().getId(), result.getIssue());
        return new IssueResult(result.getIssue());
    }

    public AssignValidationResult validateAssign(final User user, final Long issueId, final String assignee)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        final MutableIssue issue = issueId == null ? null : host().issues.get(issueId);
        if (issue == null)
        {
            errors.addErrorMessage("The issue no longer exists.");
        }
        final ApplicationUser assigneeUser = host().user(assignee);
        if (assignee != null && assigneeUser == null)
        {
            errors.addError("assignee", "User '" + assignee + "' does not exist.");
        }
        return new AssignValidationResult(issue, errors, assigneeUser);
    }

    public IssueResult assign(final User user, final AssignValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not assign an issue with an invalid validation result.");
        }
        result.getIssue().setAssignee(result.getAssignee());
        return new IssueResult(result.getIssue());
    }

    private void apply(final IssueInputParameters parameters, final MutableIssue issue, final ErrorCollection errors)
    {
        final InMemoryHost host = host();
        if (parameters.getIssueTypeId() != null)
        {
            issue.setIssueTypeId(parameters.getIssueTypeId());
        }
        if (parameters.getSummary() != null)
        {
            issue.setSummary(parameters.getSummary());
        }
        if (parameters.getDescription() != null)
        {
            issue.setDescription(parameters.getDescription());
        }
        if (parameters.getOriginalEstimate() != null)
        {
            issue.setOriginalEstimate(toSeconds(parameters.getOriginalEstimate(), "timetracking_originalestimate", errors));
        }
        if (parameters.getRemainingEstimate() != null)
        {
            issue.setEstimate(toSeconds(parameters.getRemainingEstimate(), "timetracking_remainingestimate", errors));
        }
        if (parameters.getAssigneeId() != null)
        {
            issue.setAssignee(userOrError(parameters.getAssigneeId(), "assignee", errors));
        }
        if (parameters.getReporterId() != null)
        {
            issue.setReporter(userOrError(parameters.getReporterId(), "reporter", errors));
        }
        if (parameters.getFixVersionIds() != null)
        {
            final List<Version> fixVersions = new ArrayList<Version>();
            for (final Long versionId : parameters.getFixVersionIds())
            {
                final Version version = host.versions.get(versionId);
                if (version == null || !version.getProjectId().equals(issue.getProjectId()))
                {
                    errors.addError("fixVersions", "Version with id '" + versionId + "' does not exist.");
                }
                else
                {
                    fixVersions.add(version);
                }
            }
            issue.setFixVersions(fixVersions);
        }
    }

    /** A duration given in minutes ("90m" or "90") in seconds; empty clears it. */
    private Long toSeconds(final String duration, final String field, final ErrorCollection errors)
    {
        final String value = duration.trim();
        if (value.isEmpty())
        {
            return null;
        }
        try
        {
            // Only a plain number or one ending in m is read, as minutes, so "2h" or "1d" adds an
            // error here, where Jira accepts hours, days and weeks.
            return Math.round(Double.parseDouble(value.endsWith("m") ? value.substring(0, value.length() - 1) : value) * 60);
        }
        catch (final NumberFormatException e)
        {
            errors.addError(field, "Invalid time duration entered.");
            return null;
        }
    }

    private ApplicationUser userOrError(final String name, final String field, final ErrorCollection errors)
    {
        final ApplicationUser user = host().user(name);
        if (user == null)
        {
            errors.addError(field, "User '" + name + "' does not exist.");
        }
        return user;
    }
}
