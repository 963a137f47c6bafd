/*
 * Holds the request returned from a version update, stored as revertRequest and exposed through
 * getRollbackRequest.
 */
package com.atlassian.jpo.env.projects.data;

public class JiraVersionUpdateResult {
    private final JiraVersionUpdateRequest revertRequest;

    public JiraVersionUpdateResult(final JiraVersionUpdateRequest revertRequest) {
        this.revertRequest = revertRequest;
    }

    public JiraVersionUpdateRequest getRollbackRequest() {
        return revertRequest;
    }
}
