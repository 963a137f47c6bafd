package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jira.scheme.SchemeEntity;

import java.util.List;

/**
 * Changes permission scheme entries in the form of the running host version.
 */
public interface SchemeEntityTypeUtilsBridge
{
    void removeCreateIssuePermission(Iterable<SchemeEntity> entities);

    void addCreateIssuePermissionForDevelopers(List<SchemeEntity> entities);
}
