package com.atlassian.jpo.jira.api.persistence;

/**
 * Work done with one host database connection.
 */
public interface JiraPersistenceFunction<T>
{
    T perform(JiraDatabaseConnection connection) throws Exception;
}
