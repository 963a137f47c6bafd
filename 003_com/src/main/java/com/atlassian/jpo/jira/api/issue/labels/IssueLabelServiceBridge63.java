/*
 * Sets and suggests issue labels through LabelService for callers that hold an ApplicationUser,
 * converting that user with ApplicationUsers.toDirectoryUser before each service call. Both
 * methods follow the same pattern: call the service, check isValid on the result, and turn an
 * invalid result into an IssueLabelServiceException carrying its error collection.
 */
package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jira.bc.issue.label.LabelService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link IssueLabelServiceBridge} that works with JIRA versions before 7.0.
 */
@SupportedVersions(
        maxExclusive = "7.0"
)
@Component("com.atlassian.jpo.jira.api.issue.labels.IssueLabelServiceBridge63")
public class IssueLabelServiceBridge63 implements IssueLabelServiceBridge
{
    private final LabelService labelService;

    @Autowired
    IssueLabelServiceBridge63(final LabelService labelService)
    {
        this.labelService = labelService;
    }

    @Override
    public void setLabels(final ApplicationUser user, final long issueId, final Set<String> labelNames)
            throws IssueLabelServiceException
    {
        // Validation comes first, and its result object is what setLabels consumes. The label
        // names are therefore applied only after the service accepts them for this user and issue.
        LabelService.SetLabelValidationResult setLabelValidationResult =
                labelService.validateSetLabels(ApplicationUsers.toDirectoryUser(user), issueId, labelNames);

        if (!setLabelValidationResult.isValid())
        {
            throw new IssueLabelServiceException(setLabelValidationResult.getErrorCollection());
        }

        labelService.setLabels(ApplicationUsers.toDirectoryUser(user), setLabelValidationResult, true, true);
    }

    @Override
    public Set<String> getSuggestedLabels(
            final ApplicationUser user,
            final Optional<Long> optionalIssueId,
            final Optional<String> optionalTypedLabelFragment) throws IssueLabelServiceException
    {
        // Absent Optionals are handed to the service as null, so a missing issue id and a missing
        // typed fragment both reach it as null values.
        LabelService.LabelSuggestionResult labelSuggestionResult = labelService.getSuggestedLabels(
                ApplicationUsers.toDirectoryUser(user),
                optionalIssueId.orNull(),
                optionalTypedLabelFragment.orNull());

        if (!labelSuggestionResult.isValid())
        {
            throw new IssueLabelServiceException(labelSuggestionResult.getErrorCollection());
        }

        return labelSuggestionResult.getSuggestions();
    }
}
