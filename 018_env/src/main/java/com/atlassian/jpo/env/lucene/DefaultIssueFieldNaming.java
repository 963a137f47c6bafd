/*
 * Answers each field-name query with a host IssueIndexManager constant, a fixed literal, or, for
 * rank, story points and epic link, absent. The team field is the index key of the TEAMS
 * collection issue property. Callers build index queries from these names;
 * DefaultEnvironmentProjectService uses the project, issue type and status names this way.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jira.issue.index.IssueIndexManager;
import com.atlassian.jpo.env.issues.CollectionIssueProperty;
import com.google.common.base.Optional;

import org.springframework.stereotype.Component;

/**
 * Names of the host issue index fields. Fields the host index does not hold (rank, story points,
 * epic link, links, security level) are absent where the getter allows it.
 */
@Component("com.atlassian.jpo.env.lucene.DefaultIssueFieldNaming")
public class DefaultIssueFieldNaming implements IssueFieldNaming
{
    @Override
    public String getIdFieldName()
    {
        return IssueIndexManager.ISSUE_ID;
    }

    @Override
    public String getSummaryFieldName()
    {
        return IssueIndexManager.SUMMARY;
    }

    @Override
    public String getPhraseQuerySupportedSummaryFieldName()
    {
        // The plain summary field also serves phrase queries; there is no separate field for them
        // here.
        return IssueIndexManager.SUMMARY;
    }

    @Override
    public String getDescriptionFieldName()
    {
        return IssueIndexManager.DESCRIPTION;
    }

    @Override
    public String getProjectFieldName()
    {
        // The project id, not the key: DefaultEnvironmentProjectService matches it against
        // String.valueOf of a numeric project id.
        return IssueIndexManager.PROJECT_ID;
    }

    @Override
    public String getFixVersionFieldName()
    {
        return IssueIndexManager.FIX_VERSION;
    }

    @Override
    public String getIssueKeyFieldName()
    {
        return IssueIndexManager.ISSUE_KEY;
    }

    @Override
    public String getIssueTypeFieldName()
    {
        return IssueIndexManager.ISSUE_TYPE;
    }

    @Override
    public String getTimeEstimateFieldName()
    {
        // A fixed literal rather than an IssueIndexManager constant.
        return "timeestimate";
    }

    @Override
    public Optional<String> getLexoRankFieldName()
    {
        return Optional.absent();
    }

    @Override
    public Optional<String> getStoryPointsEstimateFieldName()
    {
        return Optional.absent();
    }

    @Override
    public String getTeamIdFieldName()
    {
        // Taken from the TEAMS property's description, so it follows that property's index key
        // instead of being fixed here.
        return CollectionIssueProperty.TEAMS.getDescription().getIssuePropertyIndexKey();
    }

    @Override
    public String getIssueStatusFieldName()
    {
        return IssueIndexManager.STATUS;
    }

    @Override
    public String getParentTaskFieldName()
    {
        return IssueIndexManager.PARENT_TASK;
    }

    @Override
    public Optional<String> getEpicLinkFieldName()
    {
        return Optional.absent();
    }

    @Override
    public String getIssueLinkFieldName()
    {
        // The String return type leaves no absent option, so a fixed name is returned.
        return "issuelinks";
    }

    @Override
    public String getIssueSecurityLevelFieldName()
    {
        // Also a String getter, so a fixed name is returned here too.
        return "issue_security_level";
    }
}
