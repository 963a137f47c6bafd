package com.alnono.roadmap.common.extensions.versions;

/**
 * The current user may not create versions in the project.
 */
public class CreateVersionPermissionException extends Exception {

    public CreateVersionPermissionException(String message) {
        super(message);
    }
}
