/*
 * Tracks, per item id, the ordered list of episodes the item may still be placed in, plus a set of
 * item ids that must be scheduled first. createInstance builds both from the problem. Strictly
 * assigned items get a copy of their own possible episodes. Other items get the episodes of their
 * stream up to the fixed episode of the earliest strictly assigned same-stream dependent, minus
 * episodes whose temporal state is Empty. The strict-phase set holds items left with a single
 * episode that is not a later release, plus their transitive prerequisites. The tracker mutates
 * the map and set it is given.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.problem.IRoadmapProblem;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IBacklog;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmIdentifiableUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PossibleEpisodeTracker {
    private static final Log LOGGER = Log.with(GreedyRoadmapScheduler.class);

    /**
     * Each list is in episode order, and its head is the next episode to try; setFailed consumes
     * the head.
     */
    private final Map<String, List<IEpisode>> itemIdToOpenEpisodes;    // order aware
    private final Set<String> openStrictPhaseIds;

    PossibleEpisodeTracker(Map<String, List<IEpisode>> itemIdToOpenEpisodes, Set<String> openStrictPhaseIds) {
        this.itemIdToOpenEpisodes = itemIdToOpenEpisodes;
        this.openStrictPhaseIds = openStrictPhaseIds;
    }

    /**
     * Only the current head can be dropped. A different episode id or an empty list logs a warning
     * and changes nothing, and an unknown item id is ignored without a log.
     */
    void setFailed(String itemId, String episodeId) {
        if (itemIdToOpenEpisodes.containsKey(itemId)) {
            List<IEpisode> episodes = itemIdToOpenEpisodes.get(itemId);
            if (!episodes.isEmpty() && episodes.get(0).getId().equals(episodeId)) {
                episodes.remove(0);
            } else {
                LOGGER.warn("illegal method call for item %s and episode %s", itemId, episodeId);
            }
        }
    }

    /**
     * Returns the live list, or null for an unknown item id.
     */
    List<IEpisode> getPossibleEpisodesForItem(String itemId) {
        return itemIdToOpenEpisodes.get(itemId);
    }

    /**
     * Requires a known item with at least one episode left; otherwise the lookup or the get fails.
     */
    IEpisode getNextPossibleEpisode(String itemId) {
        return getPossibleEpisodesForItem(itemId).get(0);
    }

    /**
     * While any strict-phase ids remain, only those items are to be done; once the set is empty,
     * every item qualifies.
     */
    boolean isToBeDone(String itemId) {
        return openStrictPhaseIds.isEmpty() || openStrictPhaseIds.contains(itemId);
    }

    void setDone(String itemId) {
        openStrictPhaseIds.remove(itemId);
    }

    void setDone(Collection<String> dependeeIds) {
        openStrictPhaseIds.removeAll(dependeeIds);
    }

    static PossibleEpisodeTracker createInstance(IRoadmapProblem problem, ITemporalDependencyState temporalState) {
        Map<String, List<IEpisode>> possibleEpisodes = getPossibleEpisodes(problem, temporalState);
        return new PossibleEpisodeTracker(possibleEpisodes, getIdsForStrictPhase(possibleEpisodes, problem.getBacklog()));
    }

    private static Map<String, List<IEpisode>> getPossibleEpisodes(IRoadmapProblem problem,
            ITemporalDependencyState temporalState) {
        Map<String, List<IEpisode>> itemToEpisodes = Maps.newHashMap();
        for (IProcessingItem item : problem.getBacklog().getProcessingItems()) {
            if (item.isStrictlyAssigned()) {
                // Copied with Lists.newArrayList, so setFailed removing episodes does not touch
                // the item's own collection.
                itemToEpisodes.put(item.getId(), Lists.newArrayList(item.getPossibleEpisodes()));
            } else {
                itemToEpisodes.put(item.getId(), getPossibleEpisodes(problem, item, temporalState));
            }
        }
        return itemToEpisodes;
    }

    private static List<IEpisode> getPossibleEpisodes(IRoadmapProblem problem, IProcessingItem item,
            ITemporalDependencyState temporalState) {

        List<IEpisode> possibleEpisodes = getPossibleWithCausalRelations(problem, item);
        return filterEmptyEpisodes(possibleEpisodes, temporalState);
    }

    /**
     * Example: with stream episodes E0 to E4 and a same-stream strictly assigned dependent fixed
     * to E2, the index is 2 + 1 = 3, so the item may use E0, E1 and E2. With no such dependent,
     * the whole stream is kept. A fixed episode missing from the list makes indexOf return -1, and
     * the result is then empty.
     */
    private static List<IEpisode> getPossibleWithCausalRelations(IRoadmapProblem problem, IProcessingItem item) {
        List<IEpisode> episodes = problem.getTimePlan().getEpisodeStream(item.getStreamId()).getEpisodes();
        int minIndex = episodes.size();

        for (IProcessingItem dependee : problem.getBacklog().getDependencyDefinition().getTransitiveDependents(item)) {
            if (dependee.isStrictlyAssigned() && dependee.getStreamId().equals(item.getStreamId())) {
                minIndex = Math.min(minIndex, episodes.indexOf(dependee.getFixedEpisode().get()) + 1);
            }
        }
        return episodes.subList(0, minIndex);
    }

    private static List<IEpisode> filterEmptyEpisodes(List<IEpisode> episodes, ITemporalDependencyState temporalState) {
        List<IEpisode> filtered = Lists.newArrayList();
        for (IEpisode episode : episodes) {
            // Episodes whose temporal state is Empty are dropped, while the remaining ones keep
            // their stream order.
            if (temporalState.getEpisodeState(episode.getId()).getState().equals(EpisodeState.Empty)) {
                continue;
            }

            filtered.add(episode);
        }
        return filtered;
    }

    private static Set<String> getIdsForStrictPhase(Map<String, List<IEpisode>> possibleReleases, IBacklog backlog) {
        Set<String> strictPhase = Sets.newHashSet();

        Map<String, IProcessingItem> items = RmIdentifiableUtils.createIdMap(backlog.getProcessingItems());

        for (Map.Entry<String, List<IEpisode>> releaseEntry : possibleReleases.entrySet()) {
            // An item whose only remaining episode is not a later release joins the strict phase,
            // and so do all its transitive prerequisites, so that they are scheduled before other
            // items.
            if (releaseEntry.getValue().size() == 1 && !releaseEntry.getValue().get(0).isLaterRelease()) {
                String itemId = releaseEntry.getKey();
                strictPhase.add(itemId);

                IProcessingItem item = items.get(itemId);
                Set<IProcessingItem> transitivePrerequisites =
                        backlog.getDependencyDefinition().getTransitivePrerequisites(item);
                strictPhase.addAll(RmIdentifiableUtils.getIds(transitivePrerequisites));
            }
        }

        return strictPhase;
    }
}
