package com.atlassian.jpo.jira.api.user;

/**
 * Version-specific access to host users; the callers only select an implementation by version.
 */
public interface JiraUserAccessor
{
}
