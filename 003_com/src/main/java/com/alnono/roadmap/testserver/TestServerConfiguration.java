/*
 * Chooses the JDBC connection settings for the test server once, in a static initializer that runs
 * when the class is first loaded. If all four explicit system properties are given they win;
 * otherwise the jdbc_mode property picks one of the preset methods, and HSQLDB is the fallback.
 * Each preset method overwrites all four public static fields. The presets are public, so calling
 * one later replaces the settings for any code that reads the fields afterwards. The outcome is
 * logged with the password masked.
 */
package com.alnono.roadmap.testserver;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;

public class TestServerConfiguration
{
    private static final Log LOGGER = Log.with(TestServerConfiguration.class);

    /**
     * Read directly by other classes, such as TestServerActiveObjectsAccessor. They are not final
     * so that each preset method can reassign them.
     */
    public static String JDBC_URL;
    public static String JDBC_USER;
    public static String JDBC_PASSWORD;
    public static String JDBC_SCHEMA;

    static
    {
        final String propertyUrl = System.getProperty("jdbc_url");
        final String propertyUser = System.getProperty("jdbc_user");
        final String propertyPassword = System.getProperty("jdbc_password");
        final String propertySchema = System.getProperty("jdbc_schema");
        // Not final because a full explicit setup rewrites it to custom, which is only used for
        // the log output below.
        String propertyMode = System.getProperty("jdbc_mode");

        // All four must be present. If even one is missing, for example jdbc_url set but jdbc_user
        // absent, the explicit values are ignored entirely and the mode decides.
        if (propertyUrl != null && propertyUser != null && propertyPassword != null && propertySchema != null)
        {
            LOGGER.info("Set up database configuration according to system properties.");
            // explicit setup overrides the mode
            JDBC_URL = propertyUrl;
            JDBC_USER = propertyUser;
            JDBC_PASSWORD = propertyPassword;
            JDBC_SCHEMA = propertySchema;
            propertyMode = "custom";
        }
        else if ("hsql".equals(propertyMode))
        {
            hsql();
        }
        else if ("mysql".equals(propertyMode))
        {
            mysql();
        }
        else if ("mysql50".equals(propertyMode))
        {
            mysql50();
        }
        else if ("postgres".equals(propertyMode))
        {
            postgres();
        }
        else if ("oracle".equals(propertyMode))
        {
            oracle();
        }
        else if ("oracle-fry".equals(propertyMode))
        {
            oracleFry();
        }
        else if ("sqlserver".equals(propertyMode))
        {
            sqlserver();
        }
        else
        {
            hsql(); // default
        }

        // These lines log the raw system properties, not the chosen fields, so under a preset mode
        // they print undefined even though the fields are set.
        LOGGER.info("Configuration: jdbc_url      = " + Objects.firstNonNull(propertyUrl, "<undefined>"));
        LOGGER.info("Configuration: jdbc_user     = " + Objects.firstNonNull(propertyUser, "<undefined>"));
        // Only whether a password was supplied is logged, never its value.
        LOGGER.info("Configuration: jdbc_password = " + (propertyPassword == null ? "<undefined>" : "********"));
        LOGGER.info("Configuration: jdbc_schema   = " + Objects.firstNonNull(propertySchema, "<undefined>"));
        LOGGER.info("Configuration: jdbc_mode     = " + Objects.firstNonNull(propertyMode, "<undefined>"));
    }

    public static void hsql()
    {
        LOGGER.info("Set up database configuration for HSQLDB.");
        JDBC_URL = "jdbc:hsqldb:database/integration";
        JDBC_USER = "SA";
        JDBC_PASSWORD = "";
        JDBC_SCHEMA = "PUBLIC";
    }

    public static void mysql()
    {
        LOGGER.info("Set up database configuration for MySQL.");
        JDBC_URL = "jdbc:mysql://localhost/integration?allowMultiQueries=true";
        JDBC_USER = "root";
        JDBC_PASSWORD = "root";
        JDBC_SCHEMA = "integration";
    }

    /**
     * Differs from mysql only by the port in the URL. Its log message is identical, so the
     * jdbc_mode line logged by the static block is what tells the two apart.
     */
    public static void mysql50()
    {
        LOGGER.info("Set up database configuration for MySQL.");
        JDBC_URL = "jdbc:mysql://localhost:3307/integration?allowMultiQueries=true";
        JDBC_USER = "root";
        JDBC_PASSWORD = "root";
        JDBC_SCHEMA = "integration";
    }

    public static void postgres()
    {
        LOGGER.info("Set up database configuration for PostgreSQL.");
        JDBC_URL = "jdbc:postgresql:integration";
        JDBC_USER = "root";
        JDBC_PASSWORD = "root";
        JDBC_SCHEMA = "public";
    }

    /**
     * Uses the same user and schema as oracle but a different fixed host in the URL.
     */
    public static void oracleFry()
    {
        LOGGER.info("Set up database configuration for Oracle on FRY.");
        JDBC_URL = "jdbc:oracle:thin:@192.168.56.101:1521:ORCL";
        JDBC_USER = "integration";
        JDBC_PASSWORD = "integration";
        JDBC_SCHEMA = "";
    }

    public static void oracle()
    {
        LOGGER.info("Set up database configuration for Oracle.");
        JDBC_URL = "jdbc:oracle:thin:@localhost:1521:orcl";
        JDBC_USER = "integration";
        JDBC_PASSWORD = "integration";
        JDBC_SCHEMA = "";
    }

    public static void sqlserver()
    {
        LOGGER.info("Set up database configuration for SQLServer.");
        JDBC_URL = "jdbc:jtds:sqlserver://localhost:1433/integration";
        JDBC_USER = "integration";
        JDBC_PASSWORD = "integration";
        JDBC_SCHEMA = "foo";
    }

}
