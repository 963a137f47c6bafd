// Stand-in for the host's pocketknife schema provider (querydsl 3 era).
package com.atlassian.pocketknife.api.querydsl;

import java.sql.Connection;

public interface SchemaProvider
{
    /** The schema that holds the named table. */
    String getSchema(String table);

    void prime(Connection connection);
}
