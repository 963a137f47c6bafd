/*
 * Root checked exception for this package: the other exceptions shown here extend it, and each
 * constructor forwards to the matching Exception constructor.
 */
package com.atlassian.jpo.env;

public class EnvironmentServiceException extends Exception {

    public EnvironmentServiceException() {
    }

    public EnvironmentServiceException(String message) {
        super(message);
    }

    /**
     * Through Throwable's cause constructor, the message becomes the cause's toString(), or null
     * when the cause is null.
     */
    public EnvironmentServiceException(Exception e) {
        super(e);
    }

    public EnvironmentServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
