package com.atlassian.jpo.legacy.pkqdsl;

import com.querydsl.sql.Configuration;

import java.sql.Connection;

/**
 * Finds the querydsl configuration that fits the database of a connection.
 */
public interface DialectProvider
{
    Config getDialectConfig(Connection connection);

    /**
     * The querydsl configuration found for a database.
     */
    interface Config
    {
        Configuration getConfiguration();
    }
}
