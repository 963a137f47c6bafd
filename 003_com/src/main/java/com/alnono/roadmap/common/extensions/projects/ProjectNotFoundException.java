package com.alnono.roadmap.common.extensions.projects;

/**
 * A host project a request names does not exist.
 */
public class ProjectNotFoundException extends Exception {

    public ProjectNotFoundException(String message) {
        super(message);
    }
}
