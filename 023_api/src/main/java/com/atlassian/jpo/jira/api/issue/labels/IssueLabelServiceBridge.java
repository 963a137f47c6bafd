package com.atlassian.jpo.jira.api.issue.labels;

import com.atlassian.jira.user.ApplicationUser;
import com.google.common.base.Optional;

import java.util.Set;

/**
 * Bridge facade for accessing parts of {@link com.atlassian.jira.bc.issue.label.LabelService}.
 */
public interface IssueLabelServiceBridge {

    /**
     * Sets the labels in the <code>labels</code> parameter on the issue with the issueID passed in.
     *
     * @param user  the user setting the labels
     * @param issueId the issue to update
     * @param labels   the labels to set
     * @throws IssueLabelServiceException if the labels could not be set
     */
    void setLabels(ApplicationUser user, long issueId, Set<String> labels) throws IssueLabelServiceException;

    /**
     * Gets all the suggested labels that begin with the string specified by prefix in the context of the specified
     * issue (if any).
     *
     * @param user  the user requesting the suggestions
     * @param issueId the issue giving the context, if any
     * @param prefix   the string that the returned labels must start with
     * @return the suggested labels
     * @throws IssueLabelServiceException if the suggestions could not be retrieved
     */
    Set<String> getSuggestedLabels(ApplicationUser user, Optional<Long> issueId, Optional<String> prefix) throws IssueLabelServiceException;

}
