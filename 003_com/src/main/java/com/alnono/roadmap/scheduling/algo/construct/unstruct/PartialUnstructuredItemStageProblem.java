/*
 * Describes one step of scheduling stage work for an item. The id, statistics and episode give the
 * item and its context, and every work and bound question is answered by the wrapped time-bound
 * package. The constructor only stores the references it gets, so the window, load limits, stage
 * and amounts are always those of the package.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.time.IEpisode;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.util.collection.PositivePrimitivesMap;
import java.util.Set;

public class PartialUnstructuredItemStageProblem implements IPartialUnstructuredItemStageProblem {
    private final String id;
    private final MutableTimeBoundStageWorkPackage workPackage;
    private final IRoadmapProblemStatistics projectStatistics;
    private final IEpisode episode;

    /**
     * Package-private, so instances come only from code in this package; null arguments are not
     * checked.
     */
    PartialUnstructuredItemStageProblem(String id, MutableTimeBoundStageWorkPackage workPackage,
            IRoadmapProblemStatistics projectStatistics, IEpisode episode) {
        this.id = id;
        this.workPackage = workPackage;
        this.projectStatistics = projectStatistics;
        this.episode = episode;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public IRoadmapProblemStatistics getProjectStatistics() {
        return projectStatistics;
    }

    @Override
    public IEpisode getProjectEpisode() {
        return episode;
    }

    /**
     * Window and load limits come straight from the work package, so this problem and the package
     * cannot disagree on them.
     */
    @Override
    public int getLowerTimeBound() {
        return workPackage.getLowerTimeBound();
    }

    @Override
    public int getUpperTimeBound() {
        return workPackage.getUpperTimeBound();
    }

    @Override
    public float getMinimumWorkLoad() {
        return workPackage.getMinimumWorkLoad();
    }

    @Override
    public float getMaximumWorkLoad() {
        return workPackage.getMaximumWorkLoad();
    }

    @Override
    public IProcessingStage getProcessingStage() {
        return workPackage.getProcessingStage();
    }

    @Override
    public PositivePrimitivesMap<IResourceType> getPositiveTypeAmounts() {
        return workPackage.getPositiveTypeAmounts();
    }

    @Override
    public float getAmount() {
        return workPackage.getAmount();
    }

    @Override
    public Set<IResourceType> getResourceTypes() {
        return workPackage.getResourceTypes();
    }

    @Override
    public String toString() {
        // The package's own text carries the stage work, bounds and loads, so they are not
        // repeated here.
        return "PartialUnstructuredItemStageProblem [id=" + id + ", " + workPackage + "]";
    }
}
