// Stand-in for the host's ActiveObjects helper that reads the JDBC driver name of a data source.
package com.atlassian.activeobjects.internal;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DriverNameExtractorImpl
{
    public String getDriverName(DataSource dataSource)
    {
        try (Connection connection = dataSource.getConnection())
        {
            return connection.getMetaData().getDriverName();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Could not read the JDBC driver name", e);
        }
    }
}
