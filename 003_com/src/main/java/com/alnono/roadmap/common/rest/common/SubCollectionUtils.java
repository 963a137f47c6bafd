package com.alnono.roadmap.common.rest.common;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.SortOrderUtils;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.rest.entities.common.ModificationResult;
import com.alnono.roadmap.common.rest.entities.common.RestRank;
import com.google.common.base.Objects;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;
import com.alnono.roadmap.common.data.persistence.ao.sql.BaseAOPersistenceSQL;
import com.alnono.roadmap.common.data.persistence.ao.sql.statements.IQuery;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.IEntityPersistence;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.rest.entities.common.messaging.RestMessaging;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.ws.rs.core.Response;

import javax.annotation.Nullable;

/**
 * Orders entities within the collection they belong to.
 */
public class SubCollectionUtils {

    private final PortfolioWorkItemPersistence workItemPersistence;

    private final SortOrderUtils sortOrderUtils;

    private final SortOrderReader sortOrderReader;

    public SubCollectionUtils(ActiveObjectsUtilities utilities, PortfolioWorkItemPersistence workItemPersistence) {
        this.workItemPersistence = workItemPersistence;
        this.sortOrderUtils = new SortOrderUtils(utilities);
        this.sortOrderReader = new SortOrderReader(utilities);
    }

    /**
     * Puts the work item directly before or after the ranked sibling, a child of the same parent
     * (null: a root). Without rank, or when the other item is no sibling or has no place, nothing
     * changes; returns whether the item was ranked.
     */
    public boolean tryRanking(@Nullable String parentId, String workItemId, @Nullable RestRank rank) throws Exception {
        if (rank == null || (rank.getBefore() == null && rank.getAfter() == null)) {
            return false;
        }
        boolean before = rank.getBefore() != null;
        String siblingId = before ? rank.getBefore() : rank.getAfter();
        if (siblingId.equals(workItemId) || !workItemPersistence.exists(siblingId)
                || !Objects.equal(parentId, workItemPersistence.get(siblingId).getParentId())
                || workItemPersistence.get(siblingId).getSortOrder() == null) {
            return false;
        }
        sortOrderUtils.clearAndAdaptSortOrder(workItemId, AOWorkItem.class);
        // read after the gap closed, which may have moved the sibling up
        IWorkItem sibling = workItemPersistence.get(siblingId);
        long place = before ? sibling.getSortOrder() : sibling.getSortOrder() + 1;
        sortOrderUtils.shiftAll(sibling.getOrderRangeIdentifier(), place, AOWorkItem.class);
        sortOrderUtils.setSortOrder(workItemId, AOWorkItem.class, place, sibling.getOrderRangeIdentifier());
        return true;
    }

    /**
     * Adds the new entity to the collection of the context's entity (its parent): checks, stores,
     * runs the after-store step and answers with the stored entity read back.
     */
    @SuppressWarnings("unchecked")
    public <P extends IIdentifiable, E, R extends E> Response handleAddEntityToCollection(EntityContext<P> entityContext,
            Class<? extends AOIdentifiable> type, String parentProperty, R restEntity, SubCollectionUtilsCallback<P, E, R> callback) throws Exception {
        Response refusal = callback.preOperationChecks();
        if (refusal != null) {
            return refusal;
        }
        callback.setParent(entityContext.getEntity(), restEntity);
        E stored = callback.persist(restEntity);
        callback.afterPostPersisting(restEntity, stored);
        stored = callback.get(((IIdentifiable) stored).getId());
        return entityContext.ok(callback.buildModificationResult(stored));
    }

    /**
     * Puts the context's entity directly before or after the ranked entity, which must have the
     * same parent (parentProperty) and a place in the same range.
     */
    public Response rankEntity(EntityContext<?> entityContext, Class<? extends AOIdentifiable> type,
            IEntityPersistence<? extends IIdentifiable> persistence, String parentProperty, @Nullable RestRank rank) throws Exception {
        if (rank == null || (rank.getBefore() == null && rank.getAfter() == null)) {
            return ResponseBuilder.badRequest(RestMessaging.error("no rank given"));
        }
        String id = entityContext.getEntityId();
        boolean before = rank.getBefore() != null;
        String siblingId = before ? rank.getBefore() : rank.getAfter();
        Object[] entityPlace = sortOrderReader.read(type, parentProperty, id);
        Object[] siblingPlace = sortOrderReader.read(type, parentProperty, siblingId);
        if (siblingId.equals(id) || entityPlace == null || siblingPlace == null || siblingPlace[0] == null
                || !Objects.equal(entityPlace[2], siblingPlace[2])) {
            return ResponseBuilder.badRequest(RestMessaging.entityNotFound());
        }
        sortOrderUtils.clearAndAdaptSortOrder(id, type);
        // read after the gap closed, which may have moved the sibling up
        siblingPlace = sortOrderReader.read(type, parentProperty, siblingId);
        long place = before ? (Long) siblingPlace[0] : (Long) siblingPlace[0] + 1;
        sortOrderUtils.shiftAll((String) siblingPlace[1], place, type);
        sortOrderUtils.setSortOrder(id, type, place, (String) siblingPlace[1]);
        return entityContext.ok(new ModificationResult(persistence.get(id)));
    }

    /**
     * Reads sort order, order range and parent id of a row; null when there is no such row.
     */
    private static class SortOrderReader extends BaseAOPersistenceSQL {

        SortOrderReader(ActiveObjectsUtilities utilities) {
            super(utilities);
        }

        Object[] read(final Class<? extends AOIdentifiable> type, final String parentProperty, final String id) throws SQLException {
            return sql(new IQuery<Object[]>() {
                @Override
                public void sql(AOQueryGenerator query) throws Exception {
                    query.withTable(type, "t").select().col("t", "sortOrder").col("t", "orderRangeIdentifier")
                         .col("t", "ao" + parentProperty).from("t").where().colId("t").eq().numeric(id);
                }

                @Override
                public Object[] handleResult(ResultSet result) throws Exception {
                    if (!result.next()) {
                        return null;
                    }
                    long sortOrder = result.getLong(1);
                    Long order = result.wasNull() ? null : sortOrder;
                    return new Object[]{order, result.getString(2), result.getString(3)};
                }
            });
        }
    }
}
