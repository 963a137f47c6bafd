/*
 * Checked subtype of EnvironmentServiceException with the same four constructors, each passing its
 * arguments straight to the parent, so callers can catch it alone or as the parent type.
 */
package com.atlassian.jpo.env;

public class EnvironmentAgileNotAvailableException extends EnvironmentServiceException {

    /**
     * Leaves both message and cause null.
     */
    public EnvironmentAgileNotAvailableException() {
    }

    public EnvironmentAgileNotAvailableException(String message) {
        super(message);
    }

    /**
     * Accepts only an Exception, so wrapping an Error needs the message-and-cause form below.
     */
    public EnvironmentAgileNotAvailableException(Exception e) {
        super(e);
    }

    public EnvironmentAgileNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
