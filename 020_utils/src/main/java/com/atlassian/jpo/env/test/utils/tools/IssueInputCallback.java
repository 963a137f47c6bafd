package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.issue.IssueInputParameters;

/**
 * Callback {@link IssueUtils}
 * methods to create issues with additional data.
 */
public interface IssueInputCallback {

    /**
     * Apply additional set of parameters for issue input.
     *
     * @param inputParams Previously initialized issue input parameters.
     */
    void apply(IssueInputParameters inputParams);
}
