package com.alnono.roadmap.common.handlers;

/**
 * A handler or resource method is declared in a way the context handling cannot serve.
 */
public class BadDeveloperException extends RuntimeException {

    public BadDeveloperException(String message) {
        super(message);
    }
}
