/*
 * Creates and updates issues from EnvironmentIssue values and reads their basic attributes by
 * numeric id or by key. It also sets a sub-task's parent, sets an epic link and removes an epic
 * relation. The attribute lookups and the epic removal throw the narrower
 * EnvironmentIssueServiceException.
 */
package com.atlassian.jpo.env.issues;

import com.atlassian.jpo.env.EnvironmentServiceException;

import java.util.Set;

public interface EnvironmentIssueService
{
    long createIssue(EnvironmentIssue environmentIssue) throws EnvironmentServiceException;

    void updateIssue(EnvironmentIssue environmentIssue, Set<Long> ignoreRankingVersionIds) throws EnvironmentServiceException;

    SimpleIssueAttributes getSimpleIssueAttributes(long issueId) throws EnvironmentIssueServiceException;

    SimpleIssueAttributes getSimpleIssueAttributes(String issueKey) throws EnvironmentIssueServiceException;

    void setSubTaskParent(long subTaskId, long parentId) throws EnvironmentServiceException;

    void setEpicLink(long issueId, long epicId) throws EnvironmentServiceException;

    void removeEpicRelation(long issueId) throws EnvironmentIssueServiceException;
}
