// Stand-in for the host's pocketknife helper that runs an insert and returns its generated key.
package com.atlassian.pocketknife.api.querydsl;

import com.mysema.query.sql.dml.SQLInsertClause;

import java.sql.Connection;

public interface DatabaseCompatibilityKit
{
    <T> T executeWithKey(Connection connection, SQLInsertClause insert, Class<T> keyClass);
}
