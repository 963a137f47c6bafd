/*
 * Implements ActiveObjectsAccessor on top of an Active Objects EntityManager and turns each
 * checked SQLException into a RuntimeException labelled with the operation. Lookups, creation,
 * search and deletion go straight to the wrapped manager. getEntityManager instead returns the
 * manager taken from a door-stop entity, cached in a static field shared by all instances.
 */
package com.alnono.roadmap.common.data.persistence.ao.common;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsAccessor;
import com.alnono.roadmap.common.data.persistence.ao.entities.doorstop.AODoorStop;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;
import net.java.ao.Transaction;

public class EntityManagerActiveObjectsAccessor implements ActiveObjectsAccessor {

    /**
     * Filled by the first getEntityManager call on any instance and returned by every later call.
     * This holds even for accessors built with a different EntityManager.
     */
    private static EntityManager ENTITY_MANAGER;

    private final EntityManager entityManager;

    public EntityManagerActiveObjectsAccessor(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    @Override
    public <AOEntityType extends AOIdentifiable> AOEntityType get(Class<AOEntityType> aoClazz, int id) {
        try {
            return entityManager.get(aoClazz, id);
        } catch (SQLException e) {
            throw new RuntimeException("GET failed", e);
        }
    }

    @Override
    public <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz) {
        try {
            return entityManager.create(aoClazz);
        } catch (Exception e) {
            throw new RuntimeException("CREATE failed", e);
        }
    }

    @Override
    public <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz, int identifier) {
        try {
            // The given number is supplied as the ID_OTHER column value of the new row.
            return entityManager.create(aoClazz, new DBParam("ID_OTHER", identifier));
        } catch (SQLException e) {
            throw new RuntimeException("CREATE with id failed", e);
        }
    }

    @Override
    public <AOEntityType extends AOIdentifiable> AOEntityType[] find(Class<AOEntityType> aoClazz) {
        try {
            return entityManager.find(aoClazz);
        } catch (SQLException e) {
            throw new RuntimeException("FIND failed", e);
        }
    }

    @Override
    public <AOEntityType extends AOIdentifiable > AOEntityType[] find(Class<AOEntityType> aoClazz, String whereClause, Object... parameters) {
        try {
            return entityManager.find(aoClazz, whereClause, parameters);
        } catch (SQLException ex) {
            throw new RuntimeException("FIND with WHERE failed", ex);
        }
    }

    @Override
    public <AOEntityType extends AOIdentifiable> boolean delete(Class<AOEntityType> aoClazz, AOEntityType entity) {
        try {
            // A null entity counts as nothing to delete and yields false. True means the delete
            // call returned without error.
            if (entity == null) {
                return false;
            }

            entityManager.delete(entity);
            return true;
        } catch (SQLException e) {
            throw new RuntimeException("DELETE failed", e);
        }
    }

    @Override
    public <T> T executeInTransaction(final Callable<T> callable) throws Exception {
        return new Transaction<T>(entityManager) {

            @Override
            protected T run() throws SQLException {
                try {
                    // run may only throw SQLException, so any exception from the callable is
                    // wrapped in one, keeping the original as its cause.
                    return callable.call();
                } catch (Exception e) {
                    throw new SQLException("Failed to execute in Transaction.", e);
                }
            }
        }.execute();
    }

    @Override
    public void flush() {
        entityManager.flushAll();
    }

    @Override
    public EntityManager getEntityManager() {
        try {
            if (ENTITY_MANAGER == null) {
                // Row 1 of the door-stop table is fetched, or created and saved if missing. The
                // manager held by that entity is what gets cached and returned.
                AODoorStop doorStop = entityManager.get(AODoorStop.class, 1);

                if (doorStop == null) {
                    // No doorstop exists yet, so create one
                    doorStop = entityManager.create(AODoorStop.class);
                    doorStop.save();
                }

                ENTITY_MANAGER = doorStop.getEntityManager();
            }
            return ENTITY_MANAGER;
        } catch (Exception ex) {
            // Any failure here, including a database error during the door-stop lookup or
            // creation, surfaces as this RuntimeException.
            throw new RuntimeException("EntityManager not accessible via reflection!", ex);
        }
    }
}
