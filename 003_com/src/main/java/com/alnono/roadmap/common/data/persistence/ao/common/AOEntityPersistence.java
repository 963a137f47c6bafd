/*
 * Generic base for storing one entity kind as ActiveObjects rows. Subclasses supply how to copy an
 * entity into a row and which plan owns a row; the base class does lookup by string id, existence
 * checks, version bumping and create-or-update. Every lookup goes through find, which asks
 * AOQueries for the row by its integer id. persist returns the saved row cast to the entity type.
 */
package com.alnono.roadmap.common.data.persistence.ao.common;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.google.common.base.Optional;

import net.java.ao.EntityManager;

/**
 * Stores entities of one kind as rows of their ActiveObjects entity, which also implements the
 * entity interface: what is read is the row itself.
 */
public abstract class AOEntityPersistence<T extends IIdentifiable, A extends AOIdentifiable> implements IEntityPersistence<T> {

    protected final ActiveObjectsUtilities utilities;

    /**
     * The row class that find queries and persist creates; getEntityClass also reports it.
     */
    private final Class<A> aoClass;

    protected AOEntityPersistence(ActiveObjectsUtilities utilities, Class<A> aoClass) {
        this.utilities = utilities;
        this.aoClass = aoClass;
    }

    /**
     * Copies the values of the given entity into the row (which may be the entity itself).
     */
    protected abstract void copy(T from, A to) throws PersistenceException;

    /**
     * The plan a row belongs to; getEntityInfo reads its id and both of its version counters.
     */
    protected abstract AOPlan planOf(A row);

    /**
     * An unknown or null id gives null rather than an exception.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get(String id) throws PersistenceException {
        return (T) find(id).orNull();
    }

    @Override
    public boolean exists(String id) {
        return find(id).isPresent();
    }

    @Override
    public EntityInfo getEntityInfo(String id) {
        Optional<A> row = find(id);
        if (!row.isPresent()) {
            // When no row exists for the id, callers get null instead of an EntityInfo.
            return null;
        }
        AOPlan plan = planOf(row.get());
        // Combines the owning plan's id, version and scheduling version with the row's own
        // version.
        return new EntityInfo(plan.getId(), plan.getVersion(), plan.getSchedulingVersion(), row.get().getVersion());
    }

    @Override
    public Long incrementVersion(String id) {
        // Precondition: a row with this id exists; otherwise Optional.get throws.
        A row = find(id).get();
        // A row without a version starts at 1; otherwise the version goes up by one, for example 4
        // becomes 5. The row is saved before the new value is returned.
        row.setVersion(row.getVersion() == null ? 1L : row.getVersion() + 1);
        row.save();
        return row.getVersion();
    }

    @Override
    public Class<?> getEntityClass() {
        return aoClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T persist(T entity) throws PersistenceException {
        String id = entity.getId();
        A row;
        // A null id means a new entity: a row is created and starts at version 0.
        if (id == null) {
            row = utilities.getAccessor().create(aoClass);
            row.setVersion(0L);
        } else {
            Optional<A> stored = find(id);
            if (!stored.isPresent()) {
                // A non-null id must name an existing row; persist never creates a row under an id
                // it is given.
                throw new PersistenceException("No " + aoClass.getSimpleName() + " with id " + id);
            }
            row = stored.get();
        }
        // The subclass copies the values before the single save, so if copy throws, save is
        // skipped.
        copy(entity, row);
        row.save();
        // The saved row itself is returned; the cast works because the row class also implements
        // T.
        return (T) row;
    }

    protected Optional<A> find(String id) {
        return AOQueries.get(entityManager(), aoClass, id);
    }

    protected EntityManager entityManager() {
        return utilities.getAccessor().getEntityManager();
    }

    /**
     * A relation given to be stored must be a stored row; null clears it.
     */
    protected static <X> X stored(Object relation, Class<X> aoRelationClass) throws PersistenceException {
        // Null passes through as null, and a row of the given class is cast and returned; any
        // other object throws.
        if (relation == null || aoRelationClass.isInstance(relation)) {
            return aoRelationClass.cast(relation);
        }
        throw new PersistenceException("Relation is not a stored " + aoRelationClass.getSimpleName() + ": " + relation);
    }
}
