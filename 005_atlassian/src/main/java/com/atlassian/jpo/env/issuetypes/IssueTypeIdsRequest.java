/*
 * Carries issue type ids as strings, which the receiver iterates.
 */
package com.atlassian.jpo.env.issuetypes;

public interface IssueTypeIdsRequest {

    Iterable<String> getIds();

}
