package com.atlassian.jpo.apis;

/**
 * Thrown when none of a proxy's bridges supports the API version found at call time.
 */
public class NoBridgeAvailableException extends RuntimeException {
    public NoBridgeAvailableException(final Version apiVersion, final Class<?> bridgeInterface) {
        super("No bridge implementation for " + bridgeInterface + " available for API version " + apiVersion + ".");
    }
}
