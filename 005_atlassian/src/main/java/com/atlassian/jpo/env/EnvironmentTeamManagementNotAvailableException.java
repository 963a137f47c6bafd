/*
 * Checked EnvironmentServiceException subtype that can only be built by wrapping another exception
 * as its cause.
 */
package com.atlassian.jpo.env;

public class EnvironmentTeamManagementNotAvailableException extends EnvironmentServiceException {

    public EnvironmentTeamManagementNotAvailableException(Exception e) {
        super(e);
    }
}
