/*
 * Sets and suggests issue labels through LabelService, passing the caller's ApplicationUser
 * straight to the service. Each method calls the service and checks isValid on what it returns;
 * when the check fails it throws an IssueLabelServiceException holding the result's error
 * collection. The class is package-private and is reached through the IssueLabelServiceBridge
 * interface.
 */
package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jira.bc.issue.label.LabelService;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link IssueLabelServiceBridge} that works with JIRA versions 7.0 and later.
 */
@SupportedVersions(
        minInclusive = "7.0"
)
@Component("com.atlassian.jpo.jira.api.issue.labels.IssueLabelServiceBridge70")
class IssueLabelServiceBridge70 implements IssueLabelServiceBridge
{
    private final LabelService labelService;

    @Autowired
    IssueLabelServiceBridge70(final LabelService labelService)
    {
        this.labelService = labelService;
    }

    @Override
    public void setLabels(final ApplicationUser user, final long issueId, final Set<String> labelNames)
            throws IssueLabelServiceException
    {
        // The validation result is the input to setLabels below, so labels are written only once
        // validation succeeds. An invalid result stops here, and this method changes nothing.
        LabelService.SetLabelValidationResult setLabelValidationResult =
                labelService.validateSetLabels(user, issueId, labelNames);

        if (!setLabelValidationResult.isValid())
        {
            throw new IssueLabelServiceException(setLabelValidationResult.getErrorCollection());
        }

        labelService.setLabels(user, setLabelValidationResult, true, true);
    }

    @Override
    public Set<String> getSuggestedLabels(
            final ApplicationUser user,
            final Optional<Long> optionalIssueId,
            final Optional<String> optionalTypedLabelFragment) throws IssueLabelServiceException
    {
        // orNull maps an absent issue id or typed fragment to null before the call.
        LabelService.LabelSuggestionResult labelSuggestionResult = labelService.getSuggestedLabels(
                user,
                optionalIssueId.orNull(),
                optionalTypedLabelFragment.orNull());

        if (!labelSuggestionResult.isValid())
        {
            throw new IssueLabelServiceException(labelSuggestionResult.getErrorCollection());
        }

        return labelSuggestionResult.getSuggestions();
    }
}
