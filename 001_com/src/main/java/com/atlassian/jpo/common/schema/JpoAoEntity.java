package com.atlassian.jpo.common.schema;

import net.java.ao.RawEntity;
import net.java.ao.schema.AutoIncrement;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.PrimaryKey;

/**
 * An AO entity with an auto-incremented primary key "ID"
 */
public interface JpoAoEntity extends RawEntity<Integer>
{
    /**
     * ActiveObjectsRelationalPathBase looks this method up by the name getID. Renaming it breaks
     * every Querydsl table built from it.
     */
    @PrimaryKey(value = "ID")
    @AutoIncrement
    @NotNull
    long getID();

}
