package com.alnono.roadmap.common.handlers.sync.workitems;

import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.extensions.workitems.SyncRequest;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;

import java.util.List;

import javax.annotation.Nullable;

/**
 * One work item to write to its linked issues, with what the plan knows to compute the values:
 * the plan's settings and stages and, when calculated, its schedule.
 */
public class WorkItemSyncRequest implements SyncRequest {

    private final IWorkItem workItem;
    private final ValidatedWorkItemSyncConfiguration configuration;
    private final IPlanConfiguration planConfiguration;
    private final List<IStage> stages;
    private final RestSchedulingSolution solution;

    public WorkItemSyncRequest(IWorkItem workItem, ValidatedWorkItemSyncConfiguration configuration,
            IPlanConfiguration planConfiguration, List<IStage> stages, @Nullable RestSchedulingSolution solution) {
        this.workItem = workItem;
        this.configuration = configuration;
        this.planConfiguration = planConfiguration;
        this.stages = stages;
        this.solution = solution;
    }

    public IWorkItem getWorkItem() {
        return workItem;
    }

    public ValidatedWorkItemSyncConfiguration getConfiguration() {
        return configuration;
    }

    public IPlanConfiguration getPlanConfiguration() {
        return planConfiguration;
    }

    public List<IStage> getStages() {
        return stages;
    }

    /**
     * Null when the plan has no calculated schedule.
     */
    @Nullable
    public RestSchedulingSolution getSolution() {
        return solution;
    }
}
