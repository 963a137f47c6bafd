/*
 * Checked subtype of EnvironmentServiceException whose four constructors forward unchanged to the
 * parent, letting callers catch this case apart from other environment failures.
 */
package com.atlassian.jpo.env;

public class EnvironmentEntityNotFoundException extends EnvironmentServiceException {

    /**
     * Leaves both message and cause null.
     */
    public EnvironmentEntityNotFoundException() {
    }

    public EnvironmentEntityNotFoundException(String message) {
        super(message);
    }

    public EnvironmentEntityNotFoundException(Exception e) {
        super(e);
    }

    public EnvironmentEntityNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
