package com.atlassian.jpo.common.schema;

/**
 * Returns the Querydsl table for a given table name.
 */
public interface QEntityFactory<T extends QEntity>
{

    /**
     * Get the entity for the table
     *
     * @param name Name of the table
     * @return The Querydsl representation of the table
     */
    T table(String name);
}
