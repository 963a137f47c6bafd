/*
 * Reads, creates, removes and retypes links between issues, and lists link types: all of them,
 * their ids only, or those used for parent-child relations. Adding and deleting a link may also
 * throw IssueLinkServiceException. That type extends Exception directly, so it sits outside the
 * EnvironmentServiceException hierarchy and must be handled on its own.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.List;

public interface EnvironmentIssueLinkService
{
    List<Long> getIssueLinkTypeIds() throws EnvironmentServiceException;

    List<IssueLinkType> getIssueLinkTypes() throws EnvironmentServiceException;

    boolean isIssueLinkingEnabled() throws EnvironmentServiceException;

    long addIssueLink(long sourceIssueId, long targetIssueId, long issueLinkTypeId) throws EnvironmentServiceException, IssueLinkServiceException;

    boolean deleteIssueLink(long issueLinkId) throws EnvironmentServiceException, IssueLinkServiceException;

    boolean replaceWithOtherType(long issueLinkId, long toLinkTypeId) throws EnvironmentServiceException;

    List<IssueLink> get(List<Long> issueLinkIds) throws EnvironmentServiceException;

    List<IssueLink> getForIssueId(long realId) throws EnvironmentServiceException;

    List<IssueLinkType> getParentChildIssueLinkTypes() throws EnvironmentServiceException;
}
