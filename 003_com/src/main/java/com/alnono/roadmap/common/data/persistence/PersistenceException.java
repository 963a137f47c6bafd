/*
 * Checked exception for failed persistence, with constructors for a message, a message with a
 * cause, or a cause alone.
 */
package com.alnono.roadmap.common.data.persistence;

/**
 * Reading or writing a plan entity failed.
 */
public class PersistenceException extends Exception {

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
