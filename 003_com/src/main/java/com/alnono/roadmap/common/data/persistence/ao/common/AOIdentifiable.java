package com.alnono.roadmap.common.data.persistence.ao.common;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

import net.java.ao.RawEntity;
import net.java.ao.schema.AutoIncrement;
import net.java.ao.schema.Ignore;
import net.java.ao.schema.NotNull;
import net.java.ao.schema.PrimaryKey;

/**
 * Base of all stored entities: an auto-increment integer key in the ID_OTHER column and a version
 * counter. The string id is the key's decimal form, given by AOIdentifiableImpl.
 */
public interface AOIdentifiable extends RawEntity<Integer>, IIdentifiable {

    @AutoIncrement
    @NotNull
    @PrimaryKey("ID_OTHER")
    Integer getIntegerId();

    @Override
    @Ignore
    String getId();
}
