// Stand-in for the host's pocketknife dialect configuration: the querydsl 3 configuration for a connection's database.
package com.atlassian.pocketknife.spi.querydsl;

import com.mysema.query.sql.Configuration;

import java.sql.Connection;

public interface DialectConfiguration
{
    Configuration getDialectConfig(Connection connection);
}
