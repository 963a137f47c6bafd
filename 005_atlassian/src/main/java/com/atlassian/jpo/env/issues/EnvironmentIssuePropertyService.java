/*
 * Reads and writes issue properties by issue id: an IssueProperty holds one value, read as
 * Optional and set or removed whole. A CollectionIssueProperty holds a Set to which single values
 * are added or from which they are removed. The caller chooses T, so it must match the type of the
 * property's description.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Optional;

import java.util.Set;

public interface EnvironmentIssuePropertyService {

    <T> Optional<T> get(final long issueId, final IssueProperty property) throws EnvironmentServiceException;

    <T> Set<T> get(final long issueId, final CollectionIssueProperty property) throws EnvironmentServiceException;

    <T> void set(final long issueId, final T value, final IssueProperty property) throws EnvironmentServiceException;

    <T> void add(final long issueId, final T value, final CollectionIssueProperty property) throws EnvironmentServiceException;

    /**
     * Removes the whole single-valued property, unlike the overload that removes one value from a
     * collection property.
     */
    void remove(final long issueId, final IssueProperty property) throws EnvironmentServiceException;

    <T> void remove(final long issueId, final T value, final CollectionIssueProperty property) throws EnvironmentServiceException;

}
