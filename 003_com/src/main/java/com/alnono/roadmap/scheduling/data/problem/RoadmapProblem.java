/*
 * Holds the five inputs of a problem, each checked non-null at construction, and answers the
 * problem queries from them. Violations and warnings are not stored; they are asked from the
 * backlog on each call. The object also acts as its own data source and returns itself, so a
 * problem can be handed directly to code that needs a source.
 */
package com.alnono.roadmap.scheduling.data.problem;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.processing.IProcessingDefinition;
import com.alnono.roadmap.scheduling.data.time.ITimePlan;
import com.alnono.roadmap.scheduling.data.work.IBacklog;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.google.common.base.Preconditions;
import java.util.Collections;
import java.util.Set;
import javax.annotation.concurrent.Immutable;

/**
 * A roadmap problem; it is its own data source. Violations and warnings are those of the backlog.
 */
@Immutable
public class RoadmapProblem implements IRoadmapProblem, IRoadmapProblemDataSource {
    private final IBacklog backlog;
    private final Set<IResourceGroup> resourceGroups;
    private final ITimePlan timePlan;
    private final IProcessingDefinition processingDefinition;
    private final IRoadmapProblemStatistics statistics;

    public RoadmapProblem(IBacklog backlog, Set<IResourceGroup> resourceGroups, ITimePlan timePlan,
            IProcessingDefinition processingDefinition, IRoadmapProblemStatistics statistics) {
        this.backlog = Preconditions.checkNotNull(backlog, "backlog must not be null");
        // The set is wrapped, not copied. Callers cannot change it through this object, but later
        // changes the caller makes to the passed set stay visible here.
        this.resourceGroups = Collections.unmodifiableSet(Preconditions.checkNotNull(resourceGroups));
        this.timePlan = Preconditions.checkNotNull(timePlan, "time plan must not be null");
        this.processingDefinition = Preconditions.checkNotNull(processingDefinition);
        this.statistics = Preconditions.checkNotNull(statistics);
    }

    @Override
    public IBacklog getBacklog() {
        return backlog;
    }

    @Override
    public Set<IResourceGroup> getResourceGroups() {
        return resourceGroups;
    }

    @Override
    public ITimePlan getTimePlan() {
        return timePlan;
    }

    @Override
    public IProcessingDefinition getProcessingDefinition() {
        return processingDefinition;
    }

    @Override
    public IRoadmapProblemStatistics getRoadmapStatistics() {
        return statistics;
    }

    @Override
    public Set<IScheduleViolation> getViolations() {
        // Delegates on every call, so the result follows the backlog's current answer rather than
        // a copy taken at construction.
        return backlog.getViolations();
    }

    @Override
    public Set<IScheduleWarning> getWarnings() {
        return backlog.getWarnings();
    }

    @Override
    public IRoadmapProblem getRoadmapProblem() {
        // Returning this lets the problem be used wherever a data source is expected, without a
        // wrapper.
        return this;
    }

    @Override
    public String toString() {
        // Statistics are left out of the text.
        return "RoadmapProblem [backlog=" + backlog + ", resourceGroups=" + resourceGroups + ", timePlan="
                + timePlan + ", processingDefinition=" + processingDefinition + "]";
    }
}
