/*
 * Carries one entity-scoped REST request through permission checks, optimistic version checks and
 * version bumping, then builds the response. A `from` factory records the id, client id and
 * expected versions taken from the request. prepare then stores the persistence objects, loads the
 * EntityInfo and checks plan permissions. init sets the increment flags, runs the version check,
 * optionally loads the entity and records the client in ClientIdCache. The ok* methods come last:
 * each bumps the configured versions and hands expected, current and new versions to
 * ResponseBuilder, and they, like init, read fields that only prepare sets.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.EntityInfo;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;

import java.sql.Connection;

import javax.ws.rs.core.Response;

/**
 * Container for a entity.
 *
 * @param <T> A class that implements IIdentifiable.
 */
public class EntityContext<T extends IIdentifiable> {

    /**
     * Id used for every persistence and ClientIdCache lookup in this class.
     */
    private final String entityId;

    /**
     * Identifies the calling client in ClientIdCache; null when built by a factory that takes no
     * client id.
     */
    private final String clientId;

    /**
     * Plan version the caller claims to hold; it is only handed on to ResponseBuilder and is not
     * compared in this class.
     */
    private final Long expectedPlanVersion;

    /**
     * Entity version the caller claims to hold; null switches off the check in isVersionConflict.
     */
    private final Long expectedEntityVersion;

    // information only available after initialization
    private T entity;

    /**
     * Set by prepare; supplies the plan id for the permission check and the stored entity, plan
     * and scheduling versions.
     */
    private EntityInfo entityInfo;

    private PortfolioPlanPersistence planPersistence;

    private IEntityPersistence<T> entityPersistence;

    /**
     * Set in prepare; the ok* methods call isPresent on it, so they need prepare to have run
     * first.
     */
    private Optional<DatabaseContext> databaseContext;

    // information available after initialization
    private boolean incrementEntityVersion;

    /**
     * Starts as the entity version read in init and is replaced by the bumped value when
     * incrementEntityVersion is set; okForEntityUpdate reports it.
     */
    private Long incrementedEntityVersion;

    private boolean incrementPlanVersion;

    /**
     * Like the entity version, these start as the stored plan and scheduling versions from init
     * and are overwritten only by the plan increment call.
     */
    private Long incrementedPlanVersion;

    /**
     * Guard for setIncrementSchedulingVersion; false until init sets it, so calling the setter
     * before init always throws.
     */
    private boolean allowDynamicSchedulingVersionHandling;

    private boolean incrementSchedulingVersion;

    private Long incrementedSchedulingVersion;

    /**
     * True when ClientIdCache reports this client as the last accessor of the entity; that skips
     * the version check and is also passed to ResponseBuilder.
     */
    private boolean ignoreVersionConflicts;

    private ClientIdCache clientIdCache;

    private EntityContext(String entityId, Long expectedEntityVersion, Long expectedPlanVersion, String clientId) {
        this.entityId = entityId;
        this.expectedEntityVersion = expectedEntityVersion;
        this.expectedPlanVersion = expectedPlanVersion;
        this.clientId = clientId;
    }

    public String getEntityId() {
        return entityId;
    }

    public EntityInfo getEntityInfo() {
        return this.entityInfo;
    }

    public T getEntity() {
        return this.entity;
    }

    /**
     * Lets a handler change the scheduling flag after init, but only if init allowed it; otherwise
     * a BadDeveloperException is thrown.
     */
    public void setIncrementSchedulingVersion(boolean incrementSchedulingVersion) {
        if (!allowDynamicSchedulingVersionHandling) {
            throw new BadDeveloperException("Dear developer; though shall not set scheduling version handling dynamically unless the proper annotation value is used.");
        }

        this.incrementSchedulingVersion = incrementSchedulingVersion;
    }

    @Deprecated
    private void incrementVersionsIfNeeded() throws Exception {
        incrementVersionsIfNeeded(null);
    }

    /**
     * The entity version is bumped through entityPersistence on its own. The scheduling flag is
     * only passed along inside the plan call, so it takes effect only when incrementPlanVersion is
     * also set. With neither flag set, the incremented fields keep the values copied in init.
     */
    private void incrementVersionsIfNeeded(Connection connection) throws Exception {
        if (incrementEntityVersion) {
            this.incrementedEntityVersion = this.entityPersistence.incrementVersion(this.entityId);
        }

        if (incrementPlanVersion) {
            // Plan and scheduling versions come back in one EntityInfo, so both fields are
            // refreshed from the same result.
            EntityInfo updatedEntityInfo = planPersistence.incrementVersions(connection, this.entityInfo.getPlanId(), incrementPlanVersion, incrementSchedulingVersion);
            this.incrementedPlanVersion = updatedEntityInfo.getPlanVersion();
            this.incrementedSchedulingVersion = updatedEntityInfo.getSchedulingVersion();
        }
    }

    public Response ok() throws Exception {
        // Uses the request's DatabaseContext connection when one is present, otherwise null, so
        // the plan update runs on the connection that SecuredInvocationHandler commits once the
        // handler returns.
        incrementVersionsIfNeeded(databaseContext.isPresent() ? databaseContext.get().getConnection() : null);
        // The second argument is the plan version read in prepare, before any bump here; for
        // example, expected 7, stored 7 and bumped 8.
        return ResponseBuilder.ok(this.expectedPlanVersion, entityInfo.getPlanVersion(), this.incrementedPlanVersion, this.incrementedSchedulingVersion, this.ignoreVersionConflicts, null);
    }

    public Response ok(Object retVal) throws Exception {
        incrementVersionsIfNeeded(databaseContext.isPresent() ? databaseContext.get().getConnection() : null);
        return ResponseBuilder.ok(this.expectedPlanVersion, entityInfo.getPlanVersion(), this.incrementedPlanVersion, this.incrementedSchedulingVersion, this.ignoreVersionConflicts, retVal);
    }

    public Response okForList(Object[] retVal) throws Exception {
        incrementVersionsIfNeeded(databaseContext.isPresent() ? databaseContext.get().getConnection() : null);
        return ResponseBuilder.okForArray(this.expectedPlanVersion, entityInfo.getPlanVersion(), this.incrementedPlanVersion, this.incrementedSchedulingVersion, this.ignoreVersionConflicts, retVal);
    }

    public Response okForEntityUpdate() throws Exception {
        return okForEntityUpdate(null);
    }

    public Response okForEntityUpdate(Object data) throws Exception {
        incrementVersionsIfNeeded(databaseContext.isPresent() ? databaseContext.get().getConnection() : null);
        // The entity version is the bumped value when incrementEntityVersion is set and the value
        // read in init otherwise; for example, read 4 and bumped gives 5.
        ModificationResult modificationResult = new ModificationResult(this.incrementedEntityVersion, this.entityId);
        if (data != null) {
            modificationResult.setData(data);
        }
        return ResponseBuilder.ok(expectedPlanVersion, entityInfo.getPlanVersion(), this.incrementedPlanVersion, this.incrementedSchedulingVersion, this.ignoreVersionConflicts, modificationResult);
    }

    /**
     * First step after construction. It throws NotFoundException when no EntityInfo exists for the
     * id and NotAuthorizedException when the permission check on the entity's plan is denied. The
     * result bundles the permission handler, the requested permissions and the check outcome.
     */
    EntityContextPreparationResult prepare(IEntityPersistence<T> entityPersistence, PortfolioPlanPersistence planPersistence, Optional<DatabaseContext> databaseContext, ClientIdCache clientIdCache, PlanPermissions planPermissionHandler, PlanPermission... planPermissions) throws Exception {
        this.entityPersistence = entityPersistence;
        this.planPersistence = planPersistence;
        this.databaseContext = databaseContext;
        this.clientIdCache = clientIdCache;

        entityInfo = this.entityPersistence.getEntityInfo(entityId);
        if (entityInfo == null) {
            throw new NotFoundException();
        }

        final PlanPermissionCheckResult planAuthentication = planPermissionHandler.check(entityInfo.getPlanId(), planPermissions);

        if (planAuthentication.isDenied()) {
            throw new NotAuthorizedException();
        }

        return EntityContextPreparationResult.create(planPermissionHandler, planPermissions, planAuthentication);
    }

    /**
     * Second step, relying on fields set by prepare. The version check runs before the entity is
     * loaded and before the client is recorded, so a conflict or a missing entity leaves
     * ClientIdCache unchanged. For example, expected 5, stored 6 and another client as last
     * accessor throws VersionMismatchException(5, 6).
     */
    void init(EntityContextPreparationResult preparationResult, boolean incrementEntityVersion, boolean incrementPlanVersion, boolean incrementSchedulingVersion, boolean allowDynamicSchedulingVersionHandling, boolean entityNeeded) throws Exception {
        this.incrementEntityVersion = incrementEntityVersion;
        this.incrementPlanVersion = incrementPlanVersion;
        this.incrementSchedulingVersion = incrementSchedulingVersion;
        this.allowDynamicSchedulingVersionHandling = allowDynamicSchedulingVersionHandling;
        // The cache is read before clientAccessedEntity below updates it, so it reflects the
        // previous accessor.
        this.ignoreVersionConflicts = clientIdCache.isClientLastAccessorOfEntity(entityPersistence.getEntityClass(), entityId, clientId);

        if (!this.ignoreVersionConflicts && isVersionConflict()) {
            throw new VersionMismatchException(this.expectedEntityVersion, entityInfo.getEntityVersion());
        }

        if (entityNeeded) {
            this.entity = loadEntity();
        }

        clientIdCache.clientAccessedEntity(entityPersistence.getEntityClass(), entityId, clientId);

        // Seeds the reported versions with the stored values so responses carry them even when
        // nothing is bumped.
        this.incrementedPlanVersion = entityInfo.getPlanVersion();
        this.incrementedSchedulingVersion = entityInfo.getSchedulingVersion();
        this.incrementedEntityVersion = entityInfo.getEntityVersion();
    }

    /**
     * A null expected version never conflicts; otherwise Long.equals compares values, so 5 against
     * 5 passes and 5 against 6 conflicts.
     */
    private boolean isVersionConflict() {
        if (this.expectedEntityVersion == null) {
            // if expected version is null we don't care
            return false;
        }
        final Long expectedVersion = this.expectedEntityVersion;
        final Long actualVersion = entityInfo.getEntityVersion();
        return !expectedVersion.equals(actualVersion);
    }

    /**
     * Throws NotFoundException when persistence returns null, for example when the entity is gone
     * although prepare found its info.
     */
    private T loadEntity() throws PersistenceException, NotFoundException {
        final T entity = this.entityPersistence.get(entityId);

        if (entity == null) {
            throw new NotFoundException();
        }
        return entity;
    }

    /**
     * The factories differ only in which of the expected entity version, expected plan version and
     * client id they fill; the rest stay null, and the result is a raw EntityContext.
     */
    @Deprecated
    public static EntityContext from(String entityId) {
        return new EntityContext<>(entityId, null, null, null);
    }

    @Deprecated
    public static EntityContext from(String entityId, Long expectedPlanVersion) {
        return new EntityContext<>(entityId, null, expectedPlanVersion, null);
    }

    @Deprecated
    public static EntityContext from(String entityId, Long expectedPlanVersion, String clientId) {
        return new EntityContext<>(entityId, null, expectedPlanVersion, clientId);
    }

    @Deprecated
    public static <TEntity extends IIdentifiable> EntityContext from(String entityId, Long expectedEntityVersion, Long expectedPlanVersion) {
        return new EntityContext<>(entityId, expectedEntityVersion, expectedPlanVersion, null);
    }

    @Deprecated
    public static <TEntity extends IIdentifiable> EntityContext from(String entityId, Long expectedEntityVersion, Long expectedPlanVersion, String clientId) {
        return new EntityContext<>(entityId, expectedEntityVersion, expectedPlanVersion, clientId);
    }
}
