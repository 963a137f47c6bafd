// Stand-in for the host's pocketknife insert helper: runs the insert and reads the key the database generated.
package com.atlassian.pocketknife.internal.querydsl;

import com.atlassian.pocketknife.api.querydsl.DatabaseCompatibilityKit;
import com.google.common.primitives.Primitives;
import com.mysema.query.sql.dml.SQLInsertClause;

import java.sql.Connection;

public class DatabaseCompatibilityKitImpl implements DatabaseCompatibilityKit
{
    @Override
    public <T> T executeWithKey(Connection connection, SQLInsertClause insert, Class<T> keyClass)
    {
        T key = insert.executeWithKey(Primitives.wrap(keyClass));
        if (key == null)
        {
            throw new IllegalStateException("The insert generated no key");
        }
        return key;
    }
}
