/*
 * Moves a work item to a new parent in the persistence layer and keeps the surrounding tree
 * consistent. moveWorkItem drives the sequence: it adjusts story sort order, changes a new parent
 * that is gaining its first child, and inherits streams when the old parent loses its only child.
 * It then updates the parent, ranks the item, and bumps the versions of the item and both parents.
 * Every leaf and only-child test counts children before setParent runs, so the steps that rely on
 * those tests must stay ahead of it.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemType;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.SortOrderUtils;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;
import com.alnono.roadmap.common.rest.common.SubCollectionUtils;
import com.alnono.roadmap.common.rest.entities.common.RestRank;
import com.alnono.util.RmIdentifiableUtils;

import java.sql.SQLException;
import java.util.Set;

import javax.annotation.Nullable;

class WorkItemMoveOperator {

    private final PortfolioWorkItemPersistence persistence;

    private final SubCollectionUtils subCollectionUtils;

    private final SortOrderUtils sortOrderUtils;

    private final WorkItemInheritanceOperator inheritanceOperator;

    /**
     * Used only by adaptNewTree, to sync estimates for a new parent that has no theme to pass on.
     */
    private PortfolioToJiraSyncExtension portfolioToJiraSyncExtension;

    WorkItemMoveOperator(PortfolioWorkItemPersistence persistence, SubCollectionUtils subCollectionUtils, SortOrderUtils sortOrderUtils, WorkItemInheritanceOperator inheritanceOperator, PortfolioToJiraSyncExtension portfolioToJiraSyncExtension) {
        this.persistence = persistence;
        this.subCollectionUtils = subCollectionUtils;
        this.sortOrderUtils = sortOrderUtils;
        this.inheritanceOperator = inheritanceOperator;
        this.portfolioToJiraSyncExtension = portfolioToJiraSyncExtension;
    }

    /**
     * Builds SubCollectionUtils and SortOrderUtils from the given ActiveObjects utilities and the
     * same persistence.
     */
    WorkItemMoveOperator(PortfolioWorkItemPersistence persistence, ActiveObjectsUtilities aoUtils, WorkItemInheritanceOperator inheritanceOperator, PortfolioToJiraSyncExtension portfolioToJiraSyncExtension) {
        this(persistence, new SubCollectionUtils(aoUtils, persistence), new SortOrderUtils(aoUtils), inheritanceOperator, portfolioToJiraSyncExtension);
    }

    /**
     * Returns the new versions of the moved item, the new parent and the old parent, plus what
     * changed in the new tree. A null newParentDbId leaves the item without a parent, and a null
     * rank is handed to tryRanking as it is.
     */
    public WorkItemMoveResult moveWorkItem(IWorkItem workItem, @Nullable String newParentDbId, @Nullable RestRank rank, @Nullable Set<String> restrictedInheritance) throws Exception {
        Preconditions.checkNotNull(workItem, "work item must not be null");

        // A parent id of "-1" is treated the same as null, so an item without a parent yields a
        // null oldParentDbId and skips every old-parent step.
        String oldParentDbId = getDbId(workItem.getParentId()).orNull();
        adaptSortOrderForStoryMove(workItem, newParentDbId, oldParentDbId);
        NewTreeAdaptionResult newParentAdaptionResult = adaptNewTree(workItem, newParentDbId, restrictedInheritance);
        // This is checked before setParent, so a count of exactly one means the moved item is the
        // old parent's only child and the old parent is about to become a leaf.
        if (unstructureItem(oldParentDbId)) {
            persistence.inheritStreamsUpwards(workItem.getId());
        }
        persistence.setParent(workItem.getId(), newParentDbId);

        // This runs after setParent, so the item is already a child of newParentDbId when it is
        // ranked.
        subCollectionUtils.tryRanking(newParentDbId, workItem.getId(), rank);

        // Versions are bumped last, in this order; a null parent yields a placeholder VersionedId
        // instead of a database call.
        return new WorkItemMoveResultImpl(updateVersion(workItem.getId()),
                updateVersion(newParentDbId), updateVersion(oldParentDbId),
                newParentAdaptionResult);
    }

    /**
     * Uses the same "-1" id that getDbId treats as no parent, so callers get a placeholder entry
     * rather than a null one.
     */
    private VersionedId updateVersion(@Nullable String id) throws SQLException {
        if (id == null) {
            return new VersionedId("-1", null);
        } else {
            return new VersionedId(id, persistence.incrementVersion(id));
        }
    }

    /**
     * Only a new parent that has no children yet is changed. Its properties are cleared, and if
     * that returns a theme id, the theme is pushed down to the moved item (limited by
     * restrictedInheritance) and the ids of the items that inherited it are reported. Without a
     * theme, an estimate sync for the new parent is triggered instead; in every other case nothing
     * is reported.
     */
    private NewTreeAdaptionResult adaptNewTree(IWorkItem workItem, String newParentDbId, Set<String> restrictedInheritance) throws SQLException, PersistenceException {
        if (structureItem(newParentDbId)) {
            Optional<String> themeId = persistence.clearPropertiesOfWorkItem(newParentDbId);
            if (themeId.isPresent()) {
                Set<IWorkItem> inheritingItems = inheritanceOperator.tryInheritTheme(themeId.get(), workItem, restrictedInheritance);
                Set<String> inheritedIds = RmIdentifiableUtils.getIds(inheritingItems);

                return new NewTreeAdaptionResult(themeId.get(), inheritedIds);
            }
            portfolioToJiraSyncExtension.syncWorkItemToIssues(IssueSyncData.createEstimateSyncFor(newParentDbId));
        }
        return NewTreeAdaptionResult.noAdaptions;
    }

    /**
     * Only stories are touched. Example: a story moved under a leaf whose sort order is 7 first
     * loses its own slot. The leaf's slot is then cleared without cascading, and the story takes 7
     * in its order range, so the new subtree sits where the leaf stood.
     */
    private void adaptSortOrderForStoryMove(IWorkItem workItem, @Nullable String newParentDbId, @Nullable String oldParentDbId) throws SQLException, PersistenceException {
        if (!WorkItemType.Story.equals(workItem.getWorkItemType())) {
            return;
        }
        if (structureItem(newParentDbId)) {
            //when moving stories under a leaf node, we want the new parent to be on top of the sort order
            //first clear the sort order of the story
            sortOrderUtils.clearAndAdaptSortOrder(workItem.getId(), AOWorkItem.class);
            //then give this story it's parent's sort order
            long sortOrderOfNewParent = persistence.get(newParentDbId).getSortOrder();
            sortOrderUtils.clearSortOrderDontCascade(newParentDbId, AOWorkItem.class);
            sortOrderUtils.setSortOrder(workItem.getId(), AOWorkItem.class, sortOrderOfNewParent, workItem.getOrderRangeIdentifier());
            // This is the same only-child test as in moveWorkItem; both run before setParent, so
            // the counts still include the moved story.
            if (unstructureItem(oldParentDbId)) {
                //if there is no other child, remove the sort order so the now leaf node will be reinserted
                //at a correct place when newly dropping another story appropriately on the old parent
                sortOrderUtils.shiftAll(workItem.getOrderRangeIdentifier(), workItem.getSortOrder(), AOWorkItem.class);
            }
        }
        // Runs for stories whether or not the new parent was a leaf, using the sort order that the
        // passed workItem object reports.
        if (unstructureItem(oldParentDbId)) {
            //if we have only moved an only child from its parent, give this old root node the sort order, so that when
            //another story gets a sort order on the new tree, it gets inserted at the appropriate place on the old tree
            sortOrderUtils.setSortOrder(oldParentDbId, AOWorkItem.class, workItem.getSortOrder(), workItem.getOrderRangeIdentifier());
        }
    }

    /**
     * Turns both null and the "-1" marker into absent.
     */
    private Optional<String> getDbId(String id) {
        if ("-1".equals(id)) {
            return Optional.absent();
        }
        return Optional.fromNullable(id);
    }

    /**
     * True when the target is given and has no children yet, so it is about to gain its first
     * child.
     */
    private boolean structureItem(String newParentDbId) throws SQLException {
        return newParentDbId != null && persistence.countChildren(newParentDbId) == 0;
    }

    /**
     * True when the parent has exactly one child; callers run it before setParent, so that child
     * is the item being moved.
     */
    private boolean unstructureItem(String oldParentId) throws SQLException {
        return oldParentId != null && persistence.countChildren(oldParentId) == 1;
    }
}
