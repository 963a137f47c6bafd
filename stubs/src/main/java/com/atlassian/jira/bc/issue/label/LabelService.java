// Stand-in for the host label service, over the in-memory host issues.
package com.atlassian.jira.bc.issue.label;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Set;
import java.util.TreeSet;

public class LabelService
{
    public static class SetLabelValidationResult extends ServiceResultImpl
    {
        private final Long issueId;
        private final Set<String> labels;

        SetLabelValidationResult(final ErrorCollection errors, final Long issueId, final Set<String> labels)
        {
            super(errors);
            this.issueId = issueId;
            this.labels = labels;
        }
    }

    public static class LabelSuggestionResult extends ServiceResultImpl
    {
        private final Set<String> suggestions;

        LabelSuggestionResult(final ErrorCollection errors, final Set<String> suggestions)
        {
            super(errors);
            this.suggestions = suggestions;
        }

        public Set<String> getSuggestions()
        {
            return suggestions;
        }
    }

    public SetLabelValidationResult validateSetLabels(final User user, final Long issueId, final Set<String> labels)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        if (InMemoryHost.get().issues.get(issueId) == null)
        {
            errors.addErrorMessage("The issue no longer exists.");
        }
        for (final String label : labels)
        {
            if (label.contains(" ") || label.length() > 255)
            {
                errors.addError("labels", "The label '" + label + "' contains spaces or is too long.");
            }
        }
        return new SetLabelValidationResult(errors, issueId, labels);
    }

    public void setLabels(final User user, final SetLabelValidationResult result, final boolean sendNotification, final boolean causeChangeNotification)
    {
        if (!result.isValid())
        {
            throw new IllegalStateException("You can not set labels with an invalid validation result.");
        }
        // The two notification flags are ignored and nothing is sent, unlike Jira, which can mail
        // watchers and record the change.
        InMemoryHost.get().issues.get(result.issueId).setLabels(result.labels);
    }

    /** Labels used on the stored issues that start with the fragment, less those the issue already has. */
    public LabelSuggestionResult getSuggestedLabels(final User user, final Long issueId, final String token)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        final MutableIssue issue = issueId == null ? null : InMemoryHost.get().issues.get(issueId);
        if (issueId != null && issue == null)
        {
            errors.addErrorMessage("The issue no longer exists.");
        }
        final Set<String> suggestions = new TreeSet<String>();
        for (final MutableIssue each : InMemoryHost.get().issues.values())
        {
            for (final String label : each.getLabels())
            {
                if (token == null || label.toLowerCase().startsWith(token.toLowerCase()))
                {
                    suggestions.add(label);
                }
            }
        }
        if (issue != null)
        {
            suggestions.removeAll(issue.getLabels());
        }
        return new LabelSuggestionResult(errors, suggestions);
    }
}
