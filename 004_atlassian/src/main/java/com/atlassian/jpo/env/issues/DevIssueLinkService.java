/*
 * Reports issue linking as enabled while holding no links or link types: every lookup returns a
 * new empty list, delete and type replacement return false, and adding a link throws an exception.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Dev implementation of issue link service.
 */
@Component ("com.atlassian.jpo.env.issues.DevIssueLinkService")
public class DevIssueLinkService implements EnvironmentIssueLinkService
{
    @Override
    public List<Long> getIssueLinkTypeIds()
    {
        return Lists.newArrayList();
    }

    @Override
    public List<IssueLinkType> getIssueLinkTypes()
    {
        return Lists.newArrayList();
    }

    @Override
    public boolean isIssueLinkingEnabled()
    {
        // Returns true even though getIssueLinkTypes is empty, so a caller that checks this flag
        // first still finds no type id to pass to addIssueLink.
        return true;
    }

    @Override
    public long addIssueLink(long sourceIssueId, long targetIssueId, long issueLinkTypeId) throws EnvironmentServiceException,
            IssueLinkServiceException
    {
        // Thrown for every input, so no link id is ever returned and callers must handle
        // EnvironmentServiceException.
        throw new EnvironmentServiceException("no implemented");
    }

    @Override
    public boolean deleteIssueLink(long issueLinkId) throws EnvironmentServiceException, IssueLinkServiceException
    {
        return false;
    }

    @Override
    public boolean replaceWithOtherType(long issueLinkId, long toLinkTypeId) throws EnvironmentServiceException
    {
        return false;
    }

    @Override
    public List<IssueLink> get(List<Long> issueLinkIds)
    {
        return Lists.newArrayList();
    }

    @Override
    public List<IssueLink> getForIssueId(long realId) throws EnvironmentServiceException
    {
        return Lists.newArrayList();
    }

    @Override
    public List<IssueLinkType> getParentChildIssueLinkTypes() throws EnvironmentServiceException
    {
        return Lists.newArrayList();
    }
}
