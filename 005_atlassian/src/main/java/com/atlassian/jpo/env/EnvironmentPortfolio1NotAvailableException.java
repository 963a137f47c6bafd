/*
 * Checked EnvironmentServiceException subtype that can only be built by wrapping another exception
 * as its cause.
 */
package com.atlassian.jpo.env;

public class EnvironmentPortfolio1NotAvailableException extends EnvironmentServiceException {

    public EnvironmentPortfolio1NotAvailableException(Exception e) {
        super(e);
    }

}
