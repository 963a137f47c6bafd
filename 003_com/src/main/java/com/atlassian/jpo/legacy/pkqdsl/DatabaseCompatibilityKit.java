/*
 * Declares running a querydsl insert on a connection and returning a key of the requested class.
 */
package com.atlassian.jpo.legacy.pkqdsl;

import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;

public interface DatabaseCompatibilityKit
{
    <K> K executeWithKey(Connection connection, SQLInsertClause insert, Class<K> keyClass);
}
