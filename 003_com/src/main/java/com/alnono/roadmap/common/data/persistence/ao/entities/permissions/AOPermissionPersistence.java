/*
 * Stores permission grants and answers lookups from an in-memory list of all rows. permissions()
 * loads every row into an immutable list on first use and keeps it in cache. persistCached()
 * writes a row and clears cache so the next read reloads, and listCached() filters the cached list
 * by target. Both synchronized methods lock this instance, so a reload and a write do not
 * interleave.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.permissions;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOPermissionPersistence implements PortfolioPermissionPersistence {

    private final ActiveObjectsUtilities utilities;

    /**
     * All stored permissions; null until first read, replaced after each change.
     */
    private volatile List<AOPermission> cache;

    @Autowired
    public AOPermissionPersistence(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    @Override
    public synchronized IPermission persistCached(IPermission permission) throws SQLException {
        AOPermission row;
        // With an id, the grant must already exist and is overwritten field by field; an unknown
        // id throws SQLException.
        if (permission.getId() != null) {
            Optional<AOPermission> stored = AOQueries.get(utilities.getAccessor().getEntityManager(), AOPermission.class,
                    permission.getId());
            if (!stored.isPresent()) {
                throw new SQLException("No permission with id " + permission.getId());
            }
            row = stored.get();
        } else {
            // Without an id, a grant equal in all five fields to a stored one is returned as it
            // is, so no second row is written.
            for (AOPermission stored : permissions()) {
                if (sameGrant(stored, permission)) {
                    return stored;
                }
            }
            row = utilities.getAccessor().create(AOPermission.class);
            row.setVersion(0L);
        }
        row.setTargetType(permission.getTargetType());
        row.setTargetId(permission.getTargetId());
        row.setPermission(permission.getPermission());
        row.setHolderType(permission.getHolderType());
        row.setHolderKey(permission.getHolderKey());
        row.save();
        // Dropping the cache after the save makes the next permissions() call read the changed row
        // from the store.
        cache = null;
        return row;
    }

    @Override
    public List<IPermission> listCached(String targetType, String targetId) {
        List<IPermission> found = Lists.newArrayList();
        for (AOPermission permission : permissions()) {
            // Objects.equal treats two nulls as equal, so a null targetId matches rows whose
            // target id is null.
            if (Objects.equal(targetType, permission.getTargetType()) && Objects.equal(targetId, permission.getTargetId())) {
                found.add(permission);
            }
        }
        return found;
    }

    private synchronized List<AOPermission> permissions() {
        List<AOPermission> permissions = cache;
        if (permissions == null) {
            // The immutable copy lets listCached() iterate the list outside the lock while a write
            // swaps the field to null.
            permissions = ImmutableList.copyOf(utilities.getAccessor().find(AOPermission.class));
            cache = permissions;
        }
        return permissions;
    }

    private static boolean sameGrant(IPermission one, IPermission other) {
        return Objects.equal(one.getTargetType(), other.getTargetType())
                && Objects.equal(one.getTargetId(), other.getTargetId())
                && Objects.equal(one.getPermission(), other.getPermission())
                && Objects.equal(one.getHolderType(), other.getHolderType())
                && Objects.equal(one.getHolderKey(), other.getHolderKey());
    }
}
