package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.permissions.IPermission;

import java.sql.SQLException;
import java.util.List;

/**
 * The granted permissions, kept in memory as well, since each request checks them.
 */
public interface PortfolioPermissionPersistence {

    /**
     * Stores a new permission, or updates the stored one with its id; a new permission equal to a
     * stored one is not stored twice. Returns the stored permission.
     */
    IPermission persistCached(IPermission permission) throws SQLException;

    /**
     * The stored permissions on the given target (target id null for the plug-in).
     */
    List<IPermission> listCached(String targetType, String targetId) throws SQLException;
}
