package com.atlassian.jpo.jira.api.persistence;

import com.querydsl.sql.SQLQueryFactory;

import java.sql.Connection;
import java.util.List;

/**
 * One connection to the host database, inside one transaction.
 */
public interface JiraDatabaseConnection
{
    Connection getJdbcConnection();

    SQLQueryFactory query();

    void addListener(JiraDatabaseConnectionListener listener);

    List<JiraDatabaseConnectionListener> getListeners();
}
