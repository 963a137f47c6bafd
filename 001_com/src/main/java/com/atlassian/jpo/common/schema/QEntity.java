package com.atlassian.jpo.common.schema;

import com.mysema.query.sql.RelationalPath;
import com.mysema.query.types.path.NumberPath;

/**
 * Querydsl representation of an Active Objects table with an id column.
 */
public interface QEntity<T extends JpoAoEntity> extends RelationalPath<T>
{
    /**
     * This is the path of the primary key column.
     */
    NumberPath<Long> id();
}
