package com.atlassian.jpo.jira.api.persistence;

import com.querydsl.sql.dml.SQLInsertClause;

/**
 * Runs work in one transaction on the host database.
 */
public interface JiraDatabaseProvider
{
    <T> T execute(JiraPersistenceFunction<T> function) throws Exception;

    <T> T executeWithKey(JiraDatabaseConnection connection, SQLInsertClause insertClause, Class<T> idClass) throws Exception;
}
