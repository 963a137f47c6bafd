/*
 * Reads, adds and removes single values in the collection property that a CollectionIssueProperty
 * names, on the issue with the given id. Failures are reported as EnvironmentServiceException.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.Set;

public interface EnvironmentIssuePropertyService {
    <T> Set<T> get(final long issueId, final CollectionIssueProperty property) throws EnvironmentServiceException;
    <T> void add(final long issueId, final T value, final CollectionIssueProperty property) throws EnvironmentServiceException;
    <T> void remove(final long issueId, final T value, final CollectionIssueProperty property) throws EnvironmentServiceException;
}
