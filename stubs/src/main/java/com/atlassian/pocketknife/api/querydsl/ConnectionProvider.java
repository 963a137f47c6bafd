// Stand-in for the host's pocketknife connection provider (querydsl 3 era).
package com.atlassian.pocketknife.api.querydsl;

import java.sql.Connection;

public interface ConnectionProvider
{
    /** A primed connection with auto-commit off; hand it back through returnConnection. */
    Connection borrowConnection();

    void returnConnection(Connection connection);
}
