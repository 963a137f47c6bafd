// Stand-in for the host's ActiveObjects database type enumeration.
package com.atlassian.activeobjects.spi;

public enum DatabaseType
{
    HSQL, H2, ORACLE, POSTGRESQL, MYSQL, MS_SQL, UNKNOWN
}
