package com.atlassian.jpo.jira.api.persistence;

/**
 * Told before the transaction of a database connection commits and after it ends.
 */
public interface JiraDatabaseConnectionListener
{
    void onBeforeCommit();

    void onAfterTransaction();
}
