/*
 * Serves one fixed issue: both attribute lookups return the shared ISSUE_ATTRIBUTES constant for
 * any id or key, and createIssue returns 1. Update, parent, epic link and epic removal calls are
 * accepted without effect.
 */
package com.atlassian.jpo.env.issues;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.issues.DevIssueService")
public class DevIssueService implements EnvironmentIssueService
{
    // Created once and shared by all lookups: id 42, key JPO-1234, issue type id 6 and project 1.
    // Each getter returns a literal, so callers cannot alter it.
    private static final SimpleIssueAttributes ISSUE_ATTRIBUTES = new SimpleIssueAttributes()
    {
        @Override
        public long getId()
        {
            return 42L;
        }

        @Override
        public String getKey()
        {
            return "JPO-1234";
        }

        @Override
        public String getSummary()
        {
            return "issue summary";
        }

        @Override
        public String getIssueTypeId()
        {
            return "6";
        }

        @Override
        public long getProjectId()
        {
            return 1L;
        }
    };

    @Override
    public long createIssue(EnvironmentIssue environmentIssue)
    {
        // Returns 1 for every issue, which differs from the id 42 that the attribute lookups
        // report.
        return 1L;
    }

    @Override
    public void updateIssue(EnvironmentIssue environmentIssue, Set<Long> ignoreRankingVersionIds)
    {
    }

    @Override
    public SimpleIssueAttributes getSimpleIssueAttributes(long issueId) throws EnvironmentIssueServiceException
    {
        return ISSUE_ATTRIBUTES;
    }

    @Override
    public SimpleIssueAttributes getSimpleIssueAttributes(String issueKey) throws EnvironmentIssueServiceException
    {
        return ISSUE_ATTRIBUTES;
    }

    @Override
    public void setSubTaskParent(long subTaskId, long parentId)
    {

    }

    @Override
    public void setEpicLink(long issueId, long epicId)
    {

    }

    @Override
    public void removeEpicRelation(long issueId) throws EnvironmentIssueServiceException
    {
    }


}
