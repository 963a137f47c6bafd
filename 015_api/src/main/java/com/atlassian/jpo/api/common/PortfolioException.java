/*
 * Checked exception built only by wrapping another throwable as its cause.
 */
package com.atlassian.jpo.api.common;

public class PortfolioException extends Exception {
    public PortfolioException(Throwable cause) {
        super(cause);
    }
}
