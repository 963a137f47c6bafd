/*
 * A link between issues, reduced to its link type id and destination issue id.
 */
package com.atlassian.jpo.env.issues;

public interface JiraIssueLink {

    long getLinkTypeId();

    long getDestinationId();

}
