package com.atlassian.jpo.apis;

/**
 * Thrown when a bridge bean lacks its version annotations or its feature accessor.
 */
public class InvalidBridgeException extends RuntimeException {
    public InvalidBridgeException(final String message) {
        super(message);
    }
}
