/*
 * Runs a QueryDSL insert on a JDBC connection, returning its generated key as idClass.
 */
package com.atlassian.jpo.jira.api.persistence;

import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;

public interface DatabaseCompatibilityKit {
    <T> T executeWithKey(Connection connection, SQLInsertClause insertClause, Class<T> idClass);
}
