/*
 * Base for processing items that holds an id, title, priority, release time, a work demand and two
 * restrictions, all fixed when it is constructed. Stage and resource-type queries are answered by
 * the work demand, and stream and episode queries by the time plan restriction, so a subclass only
 * has to add its item kind and its equality. The constructor checks that the id, work demand, both
 * restrictions and sort key are not null. The title alone may be null and is exposed as an
 * optional.
 */
package com.alnono.roadmap.scheduling.data.work;

import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import java.util.List;
import java.util.Set;

/**
 * Common fields of processing items; the time plan restriction is delegated.
 */
public abstract class AbstractProcessingItem implements IProcessingItem {
    /**
     * Protected so subclasses can base hashCode and equals on it, as UnstructuredItem does.
     */
    protected final String id;
    private final String title;
    private final int priority;
    private final int releaseTime;
    private final IAggregatedWorkPackage workDemand;
    private final AssignmentRestriction assignmentRestriction;
    private final TimePlanRestriction timePlanRestriction;
    private final String sortKey;

    protected AbstractProcessingItem(String id, String title, int priority, int releaseTime,
            IAggregatedWorkPackage workDemand, AssignmentRestriction assignmentRestriction,
            TimePlanRestriction timePlanRestriction, String sortKey) {
        this.id = Preconditions.checkNotNull(id, "id must not be null");
        // Left unchecked; getTitle turns a null title into an absent optional instead of failing.
        this.title = title;
        this.priority = priority;
        this.releaseTime = releaseTime;
        this.workDemand = Preconditions.checkNotNull(workDemand, "work demand must not be null");
        this.assignmentRestriction = Preconditions.checkNotNull(assignmentRestriction,
                "assignment restriction must not be null");
        this.timePlanRestriction = Preconditions.checkNotNull(timePlanRestriction,
                "time plan restriction must not be null");
        this.sortKey = Preconditions.checkNotNull(sortKey, "sort key must not be null");
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public IAggregatedWorkPackage getWorkDemand() {
        return workDemand;
    }

    @Override
    public AssignmentRestriction getAssignmentRestriction() {
        return assignmentRestriction;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getReleaseTime() {
        return releaseTime;
    }

    @Override
    public Optional<String> getTitle() {
        return Optional.fromNullable(title);
    }

    @Override
    public List<IProcessingStage> getSpecifiedStages() {
        // Forwarded to the work demand; with an AggregatedWorkPackage these are the stages that
        // hold work, ordered by stage index.
        return workDemand.getSpecifiedStages();
    }

    @Override
    public Optional<IProcessingStageWorkPackage> getWorkPackageForStage(IProcessingStage stage) {
        // Absent for a stage that the work demand holds no package for.
        return workDemand.getWorkPackageForStage(stage);
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return workDemand.getResourceTypes();
    }

    @Override
    public String getSortKey() {
        return sortKey;
    }

    @Override
    public String getStreamId() {
        // This and the four methods below forward each call to the restriction without caching, so
        // they return whatever it returns at that moment.
        return timePlanRestriction.getStreamId();
    }

    @Override
    public boolean isStrictlyAssigned() {
        return timePlanRestriction.isStrictlyAssigned();
    }

    @Override
    public List<IEpisode> getPossibleEpisodes() {
        return timePlanRestriction.getPossibleEpisodes();
    }

    @Override
    public Optional<IEpisode> getFixedEpisode() {
        return timePlanRestriction.getFixedEpisode();
    }

    @Override
    public Optional<String> getFixedEpisodeId() {
        return timePlanRestriction.getFixedEpisodeId();
    }

    @Override
    public String toString() {
        // The title, sort key and both restrictions are left out of the text.
        return getClass().getSimpleName() + " [id=" + id + ", priority=" + priority + ", releaseTime="
                + releaseTime + ", workDemand=" + workDemand + "]";
    }
}
