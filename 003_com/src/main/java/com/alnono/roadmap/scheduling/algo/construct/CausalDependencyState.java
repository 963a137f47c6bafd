/*
 * Tracks, per processing item, the earliest time it may start because of its dependencies, and
 * which of its direct predecessors are still open. initialize builds these maps from the
 * dependency definition, leaving out links between fixed-episode items that the release dependency
 * definition already covers. When an item is reported finished or unschedulable, updateState drops
 * it and raises its successors' temporary release times. An item whose open predecessors are all
 * gone has its temporary time promoted to a causal release time. Until then getCausalReleaseTime
 * returns absent for it.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.dep.IDependencyDefinition;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.LogUtil;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.NotThreadSafe;

/**
 * maintains dependency information of the processing items. dependency information in this case is:
 * <ul>
 * <li>next possible start time of an item (based on dependencies and assigned processing times of the predecessors)</li>
 * <li>the set of predecessors of an item that have not been processed yet</li>
 * </ul>
 */
@NotThreadSafe
class CausalDependencyState implements ICausalDependencyState {

    private static final Log LOGGER = Log.with(CausalDependencyState.class);

    /**
     * Item id to the ids that receive this item's release contribution when it finishes; every
     * item of the definition has an entry, possibly empty.
     */
    private final Map<String, Set<String>> directSuccessorMap;

    private final Map<String, IProcessingItem> itemMap;

    /**
     * Holds an entry only for items whose open predecessors are all done and that have not been
     * finished yet; absence means not yet releasable or already handled.
     */
    private final Map<String, Integer> releaseTimes;

    /**
     * Running maximum of each item's own release time and the times pushed by finished
     * predecessors; seeded for every item so promotion never finds a missing value.
     */
    private final Map<String, Integer> temporaryReleaseTimes;

    /**
     * Its sets are shrunk in place as predecessors finish, and an item's own entry is removed once
     * it is handled.
     */
    private final Map<String, Set<String>> openPredecessorMap;

    private final IDependencyDefinition dependencyDefinition;

    private final boolean syncDependeeStartEnabled;

    CausalDependencyState(Map<String, Set<String>> directSuccessors, Map<String, Integer> releaseTimes,
            Map<String, Set<String>> openPredecessorMap, Map<String, Integer> temporaryReleaseTimes,
            IDependencyDefinition dependencyDefinition, Map<String, IProcessingItem> itemMap,
            boolean syncDependeeStartEnabled) {
        this.releaseTimes = releaseTimes;

        this.openPredecessorMap = openPredecessorMap;

        this.directSuccessorMap = Collections.unmodifiableMap(directSuccessors);

        this.temporaryReleaseTimes = temporaryReleaseTimes;
        this.dependencyDefinition = dependencyDefinition;
        this.itemMap = itemMap;
        this.syncDependeeStartEnabled = syncDependeeStartEnabled;
    }

    @Override
    public void setFinishedItemWithSchedule(String itemId, IIntegerInterval interval) {
        // For an interval from 3 to 7, successors are released no earlier than 3 when dependee
        // start sync is on, otherwise no earlier than 8.
        updateState(itemId, syncDependeeStartEnabled ? interval.getStart() : interval.getEnd() + 1);
    }

    @Override
    public void setUnschedulableItem(String depItemId) {
        // Passing 0 frees successors from waiting on this item while adding almost no release
        // delay of its own.
        updateState(depItemId, 0);
    }

    @Override
    public Optional<Integer> getCausalReleaseTime(String itemId) {
        Integer releaseTime = this.releaseTimes.get(itemId);
        LogUtil.debug(LOGGER, "causal release time of item %s: %s", itemId, releaseTime);
        // Absent while the item still has open predecessors, after it was finished, or for an
        // unknown id.
        return Optional.fromNullable(releaseTime);
    }

    @Override
    public void updateCausalReleaseTime(String itemId, int releaseTime) {
        this.releaseTimes.put(itemId, releaseTime);
    }

    @Override
    public Set<String> getOpenPredecessors(String id) {
        // Returns the live set that later updates keep shrinking; null for handled or unknown ids.
        return this.openPredecessorMap.get(id);
    }

    @Override
    public Set<String> getTransitiveDependees(String itemId) {
        // Resolves the id through the item map and uses the definition's transitive dependents; a
        // null result becomes an empty set.
        Set<IProcessingItem> dependees = this.dependencyDefinition.getTransitiveDependents(this.itemMap.get(itemId));
        if (dependees == null) {
            return Sets.newHashSet();
        }
        return RmIdentifiableUtils.getIds(dependees);
    }

    private void updateState(String id, int successorRelease) {
        LogUtil.debug(LOGGER, "set item with id %s finished with end time: %s", id, successorRelease);
        // Removing the item from both maps first keeps removeFromOpenPredecessors from promoting
        // the handled item again.
        this.releaseTimes.remove(id);
        this.openPredecessorMap.remove(id);
        // Requires an id of the definition; an unknown id has no successor entry and the loop
        // would throw.
        for (String successor : this.directSuccessorMap.get(id)) {
            Integer releaseTime = this.temporaryReleaseTimes.get(successor);
            // Keeps the later of the new contribution and any earlier one, so a successor waits
            // for its slowest predecessor.
            int newReleaseTime = RmUtils.getOptionalMax(successorRelease, Optional.fromNullable(releaseTime));
            this.temporaryReleaseTimes.put(successor, newReleaseTime);
        }

        // Must run after the successor loop so a promoted release time already includes this
        // item's contribution.
        removeFromOpenPredecessors(id);
    }

    private void removeFromOpenPredecessors(String id) {
        // Scans every remaining item, so each update costs time linear in the number of open
        // items.
        for (Map.Entry<String, Set<String>> predecessorEntry : this.openPredecessorMap.entrySet()) {
            Set<String> predecessors = predecessorEntry.getValue();
            predecessors.remove(id);

            String sucessorId = predecessorEntry.getKey();
            // The containsKey check promotes each item only once, including items released at
            // initialization with empty predecessor sets.
            if (predecessors.isEmpty() && !this.releaseTimes.containsKey(sucessorId)) {
                int releaseTime = this.temporaryReleaseTimes.get(sucessorId);
                releaseTimes.put(sucessorId, releaseTime);
                LogUtil.debug(LOGGER, "set release time of item %s: %s", sucessorId, releaseTime);
            }
        }
    }

    static CausalDependencyState initialize(final IDependencyDefinition dependencyDefinition,
                                            final ReleaseDependencyDefinition releaseDependencyDefinition,
                                            final boolean syncDependeeStartEnabled) {
        Preconditions.checkNotNull(dependencyDefinition, "dependency definition must not be null");
        LogUtil.debugCollection(LOGGER,
                "initialize state\ndependency definition: %s\nbacklog items: %s",
                dependencyDefinition,
                dependencyDefinition.getProcessingItems());
        // Both dependency maps are built before the release time map, because that map reads each
        // item's open-predecessor set.
        Map<String, Set<String>> directSuccessors = createDirectSuccessorsMap(releaseDependencyDefinition,
                dependencyDefinition);

        Map<String, Set<String>> openRequiremenIds = createOpenRequirementsMap(releaseDependencyDefinition,
                dependencyDefinition);
        Map<String, Integer> releaseTimes = createReleaseTimeMap(dependencyDefinition.getProcessingItems(),
                openRequiremenIds);

        // Seeds from each item's own release time rather than the promoted times, so later maxima
        // start from the item's own release time.
        Map<String, Integer> tempReleaseTimes = createTemporaryReleaseTimeMap(dependencyDefinition.getProcessingItems());
        Map<String, IProcessingItem> itemMap = RmIdentifiableUtils.createIdMap(dependencyDefinition.getProcessingItems());
        CausalDependencyState instance = new CausalDependencyState(directSuccessors,
                releaseTimes,
                openRequiremenIds,
                tempReleaseTimes,
                dependencyDefinition,
                itemMap,
                syncDependeeStartEnabled);

        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return instance;
    }

    /**
     * initial release time per item; raised later when predecessors finish.
     */
    private static Map<String, Integer> createTemporaryReleaseTimeMap(Set<IProcessingItem> backlogItems) {
        Map<String, Integer> tempReleaseTimes = Maps.newHashMap();
        for (IProcessingItem item : backlogItems) {
            tempReleaseTimes.put(item.getId(), item.getReleaseTime());
        }
        return tempReleaseTimes;
    }

    /**
     * Builds, per item, the ids its release contribution is pushed to, based on the definition's
     * direct dependees.
     */
    private static Map<String, Set<String>> createDirectSuccessorsMap(
            ReleaseDependencyDefinition releaseDependencyDefinition, IDependencyDefinition dependencyDefinition) {
        Map<String, Set<String>> directSuccessorsMap = Maps.newHashMap();
        for (IProcessingItem backlogItem : dependencyDefinition.getProcessingItems()) {
            // Guarantees an entry for every item, so the fixed-episode branch still leaves an
            // empty set when all links are filtered out.
            directSuccessorsMap.put(backlogItem.getId(), Sets.<String>newHashSet());
            String predecessorItemEpisodeId = backlogItem.getFixedEpisodeId().orNull();
            if (predecessorItemEpisodeId == null) {
                Set<IProcessingItem> directPredecessors = dependencyDefinition.getDirectDependees(backlogItem);
                Set<String> predecessorIds = RmIdentifiableUtils.getIds(directPredecessors);
                // Items without a fixed episode take all direct dependees, replacing the empty set
                // put above.
                directSuccessorsMap.put(backlogItem.getId(), predecessorIds);
            } else {
                Set<IProcessingItem> directSuccessors = dependencyDefinition.getDirectDependees(backlogItem);
                for (IProcessingItem succ : directSuccessors) {
                    String succItemEpisodeId = succ.getFixedEpisodeId().or("");

                    // The other item's episode goes first and this item's episode second; the pair
                    // is skipped when the release dependency definition reports it as required.
                    if (!releaseDependencyDefinition.isFirstReleaseRequiredBySecond(succItemEpisodeId,
                            predecessorItemEpisodeId)) {
                        RmUtils.addToKeyedSets(directSuccessorsMap, backlogItem.getId(), succ.getId());
                    }
                }
            }

        }
        return directSuccessorsMap;
    }

    /**
     * Items with no open predecessors start released at their own release time; others get theirs
     * later through removeFromOpenPredecessors.
     */
    private static Map<String, Integer> createReleaseTimeMap(Set<IProcessingItem> items,
                                                            Map<String, Set<String>> openPreds) {
        Map<String, Integer> releaseTimeMap = Maps.newHashMap();
        for (IProcessingItem item : items) {
            // Every item has an entry in the open-predecessor map, so this lookup never returns
            // null.
            if (openPreds.get(item.getId()).isEmpty()) {
                releaseTimeMap.put(item.getId(), item.getReleaseTime());
            }
        }
        return releaseTimeMap;
    }

    private static Map<String, Set<String>> createOpenRequirementsMap(
            ReleaseDependencyDefinition releaseDependencyDefinition, IDependencyDefinition dependencyDefinition) {
        Map<String, Set<String>> directPredecessorMap = Maps.newHashMap();
        for (IProcessingItem backlogItem : dependencyDefinition.getProcessingItems()) {
            // An empty set is put first so a null or empty prerequisite result still leaves the
            // item with an entry.
            directPredecessorMap.put(backlogItem.getId(), Sets.<String>newHashSet());
            String successorItemEpisodeId = backlogItem.getFixedEpisodeId().orNull();
            if (successorItemEpisodeId == null) {
                Set<IProcessingItem> directPredecessors = dependencyDefinition.getDirectPrerequisites(backlogItem);
                if ((directPredecessors != null) && !directPredecessors.isEmpty()) {
                    Set<String> predecessorIds = RmIdentifiableUtils.getIds(directPredecessors);
                    directPredecessorMap.put(backlogItem.getId(), predecessorIds);
                }
            } else {
                Set<IProcessingItem> directPredecessors = dependencyDefinition.getDirectPrerequisites(backlogItem);
                if ((directPredecessors != null) && !directPredecessors.isEmpty()) {
                    for (IProcessingItem predItem : directPredecessors) {
                        String predItemEpisodeId = predItem.getFixedEpisodeId().or("");
                        // Here the item's own episode is the successor and goes first, with the
                        // prerequisite's episode second, matching the order used for the successor
                        // map.
                        if (!releaseDependencyDefinition.isFirstReleaseRequiredBySecond(successorItemEpisodeId,
                                predItemEpisodeId)) {
                            RmUtils.addToKeyedSets(directPredecessorMap, backlogItem.getId(), predItem.getId());
                        }
                    }

                }
            }

        }
        return directPredecessorMap;
    }

}
