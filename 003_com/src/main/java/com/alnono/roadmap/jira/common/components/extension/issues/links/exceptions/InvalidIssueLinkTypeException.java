package com.alnono.roadmap.jira.common.components.extension.issues.links.exceptions;

/**
 * No issue link type has the given id.
 */
public class InvalidIssueLinkTypeException extends Exception {

    public InvalidIssueLinkTypeException(String issueLinkTypeId) {
        super("Invalid issue link type: " + issueLinkTypeId);
    }
}
