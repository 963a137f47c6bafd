/*
 * Active Objects entity for one permission grant: a target (type and id), a permission name and a
 * holder (type and key), all stored as strings. The id is ignored as a column and served by
 * AOPermissionImpl.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.permissions;

import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

@Implementation(AOPermissionImpl.class)
public interface AOPermission extends AOIdentifiable, IPermission {

    @Override
    @Ignore
    String getId();

    @Override
    String getTargetType();

    void setTargetType(String targetType);

    @Override
    String getTargetId();

    void setTargetId(String targetId);

    @Override
    String getPermission();

    void setPermission(String permission);

    @Override
    String getHolderType();

    void setHolderType(String holderType);

    @Override
    String getHolderKey();

    void setHolderKey(String holderKey);
}
