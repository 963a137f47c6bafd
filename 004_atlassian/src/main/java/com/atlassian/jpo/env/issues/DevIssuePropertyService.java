/*
 * Accepts issue property writes and drops them: the set, add and remove methods have empty bodies,
 * so a later get still returns absent for a single property, or a new empty HashSet for a
 * collection property.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of issue property service.
 */
@Component ("com.atlassian.jpo.env.issues.DevIssuePropertyService")
public class DevIssuePropertyService implements EnvironmentIssuePropertyService
{
    @Override
    public <T> Optional<T> get(long issueId, IssueProperty property) throws EnvironmentServiceException
    {
        // Returns absent for every issue id and property, so no value of type T is ever produced.
        return Optional.absent();
    }

    @Override
    public <T> Set<T> get(long issueId, CollectionIssueProperty property) throws EnvironmentServiceException
    {
        return Sets.newHashSet();
    }

    @Override
    public <T> void set(long issueId, T value, IssueProperty property) throws EnvironmentServiceException
    {

    }

    // Has no @Override; the values collection is never read, so null or duplicate entries have no
    // effect.
    public <T> void set(long issueId, Collection<T> values, CollectionIssueProperty property)
            throws EnvironmentServiceException
    {

    }

    @Override
    public <T> void add(long issueId, T value, CollectionIssueProperty property) throws EnvironmentServiceException
    {

    }

    @Override
    public void remove(long issueId, IssueProperty property) throws EnvironmentServiceException
    {

    }

    @Override
    public <T> void remove(long issueId, T value, CollectionIssueProperty property) throws EnvironmentServiceException
    {

    }
}
