/*
 * Describes one item's scheduling window inside a single episode as an immutable value: a lower
 * bound, an upper bound, the causal release time and whether scheduling is enforced.
 * tryCreateInstance derives this window from the episode's state. It returns no problem while the
 * episode has not started. The lower bound is the later of release time and episode start. The
 * upper bound is either the planning horizon or the episode end capped by it. The constructor
 * validates only the item, the episode, and that the lower bound and release time are
 * non-negative.
 */
package com.alnono.roadmap.scheduling.algo.construct;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.algo.construct.common.IItemAssignmentProblem;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.ProcessingItemType;
import com.alnono.util.LogUtil;

import javax.annotation.concurrent.Immutable;

@Immutable
class ItemAssignmentProblem implements IItemAssignmentProblem {

    private static final Log LOGGER = Log.with(ItemAssignmentProblem.class);

    private final IProcessingItem item;

    private final int lowerTimeBound;

    private final int causalReleaseTime;

    private final boolean schedulingEnforced;

    private final IEpisode episode;

    private final int upperTimeBound;

    private final boolean planningHorizonReached;

    /**
     * timeBound becomes the lower bound and timePlanningHorizon the upper bound; the upper bound
     * is neither range-checked nor compared with the lower bound.
     */
    ItemAssignmentProblem(IProcessingItem item, int timeBound, int timePlanningHorizon, int causalReleaseTime,
            boolean isStrictlyScheduled, boolean isPlanningHorizonReached, IEpisode episode) {

        Preconditions.checkNotNull(item, "item must not be null");
        Preconditions.checkArgument(timeBound >= 0, "time bound must not be negative");
        Preconditions.checkArgument(causalReleaseTime >= 0, "causal release time must not be negative");
        Preconditions.checkNotNull(episode, "episode must not be null");

        this.item = item;
        this.lowerTimeBound = timeBound;
        this.upperTimeBound = timePlanningHorizon;
        this.causalReleaseTime = causalReleaseTime;
        this.schedulingEnforced = isStrictlyScheduled;
        this.planningHorizonReached = isPlanningHorizonReached;
        this.episode = episode;
    }

    @Override
    public String getId() {
        return item.getId();
    }

    @Override
    public int getLowerTimeBound() {
        return lowerTimeBound;
    }

    @Override
    public IEpisode getProjectEpisode() {
        return this.episode;
    }

    @Override
    public ProcessingItemType getProcessingItemType() {
        return item.getProcessingItemType();
    }

    @Override
    public IProcessingItem getProcessingItem() {
        return item;
    }

    @Override
    public boolean isSchedulingEnforced() {
        return schedulingEnforced;
    }

    @Override
    public int getCausalReleaseTime() {
        return causalReleaseTime;
    }

    @Override
    public int getUpperTimeBound() {
        return upperTimeBound;
    }

    @Override
    public boolean isUpperTimeBoundPlanningHorizon() {
        return planningHorizonReached;
    }

    /**
     * Prints the item and the episode by id only, not their full contents.
     */
    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("item", this.item.getId())
                .add("lowerTimeBound", this.lowerTimeBound).add("causalReleaseTime", this.causalReleaseTime)
                .add("schedulingEnforced", this.schedulingEnforced).add("episode", this.episode.getId())
                .add("upperTimeBound", this.upperTimeBound).add("planningHorizonReached", this.planningHorizonReached)
                .toString();
    }

    public static Optional<IItemAssignmentProblem> tryCreateInstance(IProcessingItem item,
            IEpisodeState episodeState, int causalReleaseTime, boolean isSchedulingEnforced,
            int timeHorizon) {
        LogUtil.debug(LOGGER, "try to create problem for item: %s", item.getId());

        // Any state other than NotStarted is expected to carry a start time, because the next step
        // calls get on it, which Guava's Optional rejects when the value is absent.
        if (episodeState.getState().equals(EpisodeState.NotStarted)) {
            LogUtil.debug(LOGGER, "corresponding episode not started");
            return Optional.<IItemAssignmentProblem>absent();
        }

        // Example: a release time of 12 with an episode start of 10 gives a lower bound of 12; a
        // release time of 3 gives 10.
        int timeBound = Math.max(causalReleaseTime, episodeState.getStartTime().get());
        int upperTimeBound = getUpperTimeBound(isSchedulingEnforced, episodeState, timeHorizon);
        // Because getUpperTimeBound never returns more than timeHorizon, this is true exactly when
        // the bound equals the horizon, which always holds for enforced items.
        boolean planningHorizonReached = upperTimeBound >= timeHorizon;

        IItemAssignmentProblem instance =
                new ItemAssignmentProblem(item, timeBound, upperTimeBound, causalReleaseTime, isSchedulingEnforced,
                        planningHorizonReached, episodeState.getEpisode());

        LogUtil.debug(LOGGER, "created instance: %s", instance);
        return Optional.of(instance);
    }

    private static int getUpperTimeBound(boolean isSchedulingEnforced, IEpisodeState episodeState, int timeHorizon) {
        if (isSchedulingEnforced) {   // enforced items may use the whole planning horizon
            return timeHorizon;
        }

        // A non-enforced item is bounded by its episode end, or by the horizon when the episode
        // has no end. Example: an end of 40 with a horizon of 100 gives 40, while an end of 120
        // gives 100.
        int episodeHorizon = episodeState.getEndTime().or(timeHorizon);
        return Math.min(timeHorizon, episodeHorizon);
    }
}
