/*
 * A table path that can return its foreign-key column pointing at another entity type.
 */
package com.atlassian.jpo.common.schema;

import com.mysema.query.types.path.NumberPath;

public interface CascadingQEntity<T extends JpoAoEntity> extends QEntity<T>
{
    NumberPath<Long> getFkFor(Class<? extends QEntity> entityType);
}
