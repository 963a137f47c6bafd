/*
 * Empties every table of the connected database and resets its id counters, choosing
 * dialect-specific SQL from the JDBC product name. reset obtains a connection, lowercases the
 * product name, and calls one private method per database family. The connection is closed quietly
 * whatever the outcome. Each private method sends its statements through the inherited sql helper,
 * using IUpdate or IQuery callbacks. The MySQL script is held in a static field shared across
 * instances, and an unrecognised product name raises a RuntimeException.
 */
package com.alnono.roadmap.common.data.persistence.ao.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IUpdate;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;

public class DBResetSQL extends BaseAOPersistenceSQL {
    private static final Log LOGGER = Log.with(DBResetSQL.class);
    /**
     * Kept alongside the superclass copy because reset needs it to obtain the connection used for
     * metadata and for the MySQL catalog name.
     */
    private final ActiveObjectsUtilities activeObjectsUtilities;

    public DBResetSQL(ActiveObjectsUtilities activeObjectsUtilities) {
        super(activeObjectsUtilities);
        this.activeObjectsUtilities = activeObjectsUtilities;
    }

    // Built once from the first MySQL schema seen and reused afterwards
    private static String mySqlCachedQuery = null;

    public void reset() throws Exception {
        Connection conn = activeObjectsUtilities.getOrCreateConnection();
        try {
            // Lowercasing lets the contains checks below match regardless of case, so "MySQL"
            // becomes "mysql".
            String dbType = conn.getMetaData().getDatabaseProductName().toLowerCase();
            LOGGER.info("Resetting Database: " + dbType);

            if (dbType.contains("hsql")) {
                // HSQLDB major versions below 2 take the table-by-table path, and 2 or later use a
                // single schema truncate.
                int major = conn.getMetaData().getDatabaseMajorVersion();
                if (major < 2) {
                    resetHsqlOld();
                } else {
                    resetHsql();
                }
            } else if (dbType.contains("mysql")) {
                resetMySQL(conn);
            } else if (dbType.contains("postgresql")) {
                resetPostgreSQL();
            } else if (dbType.contains("microsoft sql server")) {
                resetSQLServer();
            } else if (dbType.contains("oracle")) {
                resetOracle();
            } else {
                throw new RuntimeException("Unknow database type '" + dbType + "'. Unable to reset.");
            }
        } finally {
            // closeQuietly swallows close errors, so they cannot hide an exception thrown by the
            // reset itself.
            DbUtils.closeQuietly(conn);
        }
    }

    private void resetHsql() throws Exception {
        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // Clears every table in the public schema and restarts identity columns. NO CHECK
                // skips foreign-key checks, so the order of rows does not matter.
                generator.raw("TRUNCATE SCHEMA public RESTART IDENTITY AND COMMIT NO CHECK");
            }
        });
    }

    private void resetHsqlOld() throws Exception {
        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // Referential integrity stays off while rows are deleted. The HashSet below gives
                // no table order, so a parent table could be cleared before its children. It is
                // switched back on at the end.
                generator.raw("SET REFERENTIAL_INTEGRITY FALSE");
            }
        });

        Set<String> tables = sql(new IQuery<Set<String>>() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                generator
                        .raw("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.system_tables WHERE TABLE_TYPE = 'TABLE' and TABLE_SCHEM = 'PUBLIC' ");
            }

            @Override
            public Set<String> handleResult(ResultSet rs) throws Exception {
                Set<String> tables = new HashSet<>();
                while (rs.next()) {
                    // Tables whose names start with DUAL_ are kept out of the delete list.
                    if (!rs.getString(1).startsWith("DUAL_")) {
                        tables.add(rs.getString(1));
                    }
                }
                return tables;
            }
        });

        for (final String table : tables) {
            sql(new IUpdate() {

                @Override
                public void sql(AOQueryGenerator generator) throws Exception {
                    generator.raw("DELETE FROM " + table);
                }
            });

            sql(new IUpdate() {

                @Override
                public void sql(AOQueryGenerator generator) throws Exception {
                    // AODOOR_STOP is still emptied, but its ID_OTHER counter is not restarted. For
                    // every other table the counter restarts so the next inserted row gets id 1.
                    if (!"AODOOR_STOP".equals(table)) {
                        generator.raw("ALTER TABLE " + table + " ALTER COLUMN ID_OTHER RESTART WITH 1");
                    }
                }
            });
        }

        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                generator.raw("SET REFERENTIAL_INTEGRITY TRUE");
            }
        });
    }

    private void resetPostgreSQL() throws Exception {
        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // The anonymous block builds one TRUNCATE naming all public tables, for example
                // "TRUNCATE TABLE a, b RESTART IDENTITY CASCADE". This restarts their sequences
                // and also truncates tables that reference them.
                generator.raw("DO\n" + "$func$\n" + "BEGIN\n" + "   EXECUTE (\n" + "      SELECT 'TRUNCATE TABLE '\n"
                        + "             || string_agg(quote_ident(t.tablename), ', ')\n"
                        + "             || ' RESTART IDENTITY CASCADE'\n" + "      FROM   pg_tables t\n"
                        + "      WHERE  t.schemaname = 'public'\n" + "   );\n" + "END\n" + "$func$;");
            }
        });
    }

    private void resetSQLServer() throws Exception {
        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // sp_MSForEachTable runs each quoted command once per table, with ? replaced by
                // the table name. In turn it disables constraints, deletes all rows, reseeds
                // identities, and then re-enables constraints with a check of existing data.
                generator.raw("EXEC sp_MSForEachTable \"ALTER TABLE ? NOCHECK CONSTRAINT all\"\n"
                        + "EXEC sp_MSForEachTable \"DELETE FROM ?\"\n"
                        + "EXEC sp_MSForEachTable \"DBCC CHECKIDENT ( '?', RESEED, 0)\"EXEC sp_MSForEachTable \"ALTER TABLE ? WITH CHECK CHECK CONSTRAINT all\"\n");
            }
        });
    }

    private void resetMySQL(final Connection conn) throws Exception {
        // The catalog is read only while the cache is empty, so the INFORMATION_SCHEMA query runs
        // at most once per cache fill.
        if (mySqlCachedQuery == null) {
            mySqlCachedQuery = sql(new IQuery<String>() {

                @Override
                public void sql(AOQueryGenerator generator) throws Exception {
                    // Each result row holds two ready-made statements for one table of the
                    // connection's current catalog: a DELETE and an auto_increment reset.
                    generator.raw("SELECT Concat('DELETE FROM ', TABLE_NAME, '; '), "
                            + "Concat('ALTER TABLE ', TABLE_NAME, ' auto_increment=1; ') FROM INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = '"
                            + conn.getCatalog() + "';");
                }

                @Override
                public String handleResult(ResultSet set) throws Exception {
                    // All DELETEs come before all auto_increment resets, between foreign-key
                    // checks off and on. For rows A then B the script is "SET FOREIGN_KEY_CHECKS =
                    // 0;DELETE FROM A; DELETE FROM B; ALTER TABLE A auto_increment=1; ALTER TABLE
                    // B auto_increment=1; SET FOREIGN_KEY_CHECKS = 1;". With no rows, only the two
                    // SET statements remain.
                    String retVal = "SET FOREIGN_KEY_CHECKS = 0;";
                    List<String> deleteStrings = Lists.newArrayList();
                    List<String> autoIncrementStrings = Lists.newArrayList();

                    while (set.next()) {
                        deleteStrings.add(set.getString(1));
                        autoIncrementStrings.add(set.getString(2));
                    }

                    for (String deleteString : deleteStrings) {
                        retVal += deleteString;
                    }

                    for (String autoIncrementString : autoIncrementStrings) {
                        retVal += autoIncrementString;
                    }
                    retVal += "SET FOREIGN_KEY_CHECKS = 1;";
                    return retVal;
                }

            });
        }

        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // The whole cached script is passed as one raw statement.
                generator.raw(mySqlCachedQuery);
            }
        });
    }

    private void resetOracle() throws SQLException {
        sql(new IUpdate() {

            @Override
            public void sql(AOQueryGenerator generator) throws Exception {
                // The actual clearing is done by a stored procedure named reset_user_tables, which
                // must exist in the connected schema.
                generator.raw("BEGIN reset_user_tables(); END;");
            }
        });
    }
}
