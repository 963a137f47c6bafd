package com.atlassian.jpo.jira.api.persistence;

/**
 * Readies the host database access before first use.
 */
public interface JiraDatabaseInitializer
{
    void initialize();
}
