package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

/**
 * The configured progress tracking cannot be set up.
 */
public class ProgressException extends Exception {

    public ProgressException(String message) {
        super(message);
    }
}
