/*
 * Takes a JDBC connection, prepares it for use, and returns a connection.
 */
package com.atlassian.jpo.legacy.pkqdsl;

import java.sql.Connection;

public interface ConnectionPrimer
{
    Connection prime(Connection connection);
}
