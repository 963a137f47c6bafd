package com.atlassian.jpo.legacy.pkqdsl;

/**
 * Provides methods for ensuring that the database backing this plugin have the required schema.
 */
public interface DatabaseSchemaCreation
{
    /**
     * Creates any database objects required if they do not exist already; e.g. tables, sequences and triggers.
     */
    void prime();
}
