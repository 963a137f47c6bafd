/*
 * Computes, for each item of a given set, every work item it depends on transitively, resolving
 * ids against all supplied work items. The public entry point builds an id dictionary once and
 * then runs a depth-first walk for each considered item. Each walk shares one visited set, which
 * is also its result. An item's direct prerequisites are its own listed prerequisites, those of
 * its parent, and the direct children of each listed prerequisite; ids that cannot be resolved are
 * dropped.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.BiMap;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

abstract class TransformationUtils {

    private static final Log LOGGER = Log.with(TransformationUtils.class);

    /**
     * The private constructor and the abstract modifier together keep this static helper from
     * being instantiated.
     */
    private TransformationUtils() {

    }

    public static Map<SchedulingWorkItem, Set<SchedulingWorkItem>> calculateTransitivePrerequisites(
            Set<? extends SchedulingWorkItem> consideredItems, Collection<? extends SchedulingWorkItem> allWorkItems) {

        // Only items in allWorkItems can be resolved, so prerequisite, parent or child ids outside
        // that collection are left out of every result.
        BiMap<String, ? extends SchedulingWorkItem> allWorkItemDictionary = RmIdentifiableUtils.createIdMap(allWorkItems);

        Map<SchedulingWorkItem, Set<SchedulingWorkItem>> transitivePrerequisites = Maps.newHashMap();

        for (SchedulingWorkItem consideredItem : consideredItems) {
            // A fresh visited set for each considered item keeps the results independent; the set
            // stored in the map is this same object.
            Set<SchedulingWorkItem> done = Sets.newHashSet();
            Set<SchedulingWorkItem> prerequisites = getTransitivePrerequisites(consideredItem, done, allWorkItemDictionary, true);

            transitivePrerequisites.put(consideredItem, prerequisites);
        }
        return transitivePrerequisites;
    }

    private static Set<SchedulingWorkItem> getTransitivePrerequisites(SchedulingWorkItem todo, Set<SchedulingWorkItem> done, BiMap<String, ? extends SchedulingWorkItem> itemDictionary, boolean first) {
        // The starting item is not marked, so it appears in its own result only if a prerequisite
        // cycle leads back to it. Example: A needs B and B needs A gives A -> {B, A}.
        if (!first) {
            done.add(todo);
        }

        Set<SchedulingWorkItem> directPrerequisites = getDirectPrerequisites(todo, itemDictionary);
        // The parent's prerequisites count as the item's own. When the parent is not in the
        // dictionary the lookup yields null and adds nothing.
        directPrerequisites.addAll(getDirectPrerequisites(itemDictionary.get(todo.getParentId()), itemDictionary));

        for (SchedulingWorkItem nextItem : directPrerequisites) {
            // Skipping visited items stops the recursion on cycles and avoids walking shared
            // prerequisites twice. Example: A needs B, B has child C, and C needs D gives A -> {B,
            // C, D}.
            if (done.contains(nextItem)) {
                continue;
            }

            Set<SchedulingWorkItem> nextDone = getTransitivePrerequisites(nextItem, done, itemDictionary, false);
            done.addAll(nextDone);
        }

        return done;
    }

    private static Set<SchedulingWorkItem> getDirectPrerequisites(SchedulingWorkItem todo, BiMap<String, ? extends SchedulingWorkItem> itemDictionary) {
        Set<SchedulingWorkItem> directPrerequisites = Sets.newHashSet();

        // if there is no todo, there are also no prerequisites (only the case for found parents of stories)
        if (todo == null) {
            return directPrerequisites;
        }

        // add the directly specified prerequisites
        Set<SchedulingWorkItem> checkedPrerequisites = getNullSafePrerequisitesFromIds(todo.getPrerequisites(),
                itemDictionary);
        directPrerequisites.addAll(checkedPrerequisites);

        // additionally, all children of prerequisites are prerequisites as well (transitive!)
        for (SchedulingWorkItem checkedItem : checkedPrerequisites) {
            Set<String> checkedChildrenIds = checkedItem.getChildIds();
            if (checkedChildrenIds == null) {
                continue;
            }

            // Only the direct children of each listed prerequisite are added here; this step does
            // not expand deeper descendants.
            directPrerequisites.addAll(RmIdentifiableUtils.getElementsWithIds(checkedChildrenIds, itemDictionary.values()));
        }

        return directPrerequisites;
    }

    private static Set<SchedulingWorkItem> getNullSafePrerequisitesFromIds(Collection<String> prerequisites, BiMap<String, ? extends SchedulingWorkItem> itemDictionary) {

        Set<SchedulingWorkItem> checked = Sets.newHashSet();

        // no prerequisites defined
        if (prerequisites == null) {
            return checked;
        }

        // search for the prerequisites in the dictionary
        for (String prerequisiteId : prerequisites) {
            SchedulingWorkItem prerequisite = itemDictionary.get(prerequisiteId);
            if (prerequisite != null) {
                checked.add(prerequisite);
            } else {
                // An unresolvable id is dropped after a debug log rather than failing the whole
                // calculation.
                LOGGER.debug("ignored prequisite with id: %s", prerequisiteId);
            }
        }

        return checked;
    }
}
