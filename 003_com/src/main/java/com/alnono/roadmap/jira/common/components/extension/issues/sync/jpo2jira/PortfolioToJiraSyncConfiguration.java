/*
 * Reads a plan configuration's nullable Boolean sync settings once into fixed flags, telling
 * whether title, description and estimates are written and which work item types (stories, epics,
 * initiatives) are accepted. Instances are made only through fromPlanConfiguration.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;

import java.util.Set;

/**
 * Which properties and which work item types a plan writes to its host issues. Unset settings
 * count as off.
 */
class PortfolioToJiraSyncConfiguration {

    /**
     * Filled from the plan configuration's getSyncSummary setting.
     */
    private final boolean syncTitle;
    private final boolean syncDescription;
    private final boolean syncEstimates;
    private final boolean syncStories;
    private final boolean syncEpics;
    private final boolean syncInitiatives;

    private PortfolioToJiraSyncConfiguration(boolean syncTitle, boolean syncDescription, boolean syncEstimates, boolean syncStories, boolean syncEpics, boolean syncInitiatives) {
        this.syncTitle = syncTitle;
        this.syncDescription = syncDescription;
        this.syncEstimates = syncEstimates;
        this.syncStories = syncStories;
        this.syncEpics = syncEpics;
        this.syncInitiatives = syncInitiatives;
    }

    public boolean isSyncTitle() {
        return syncTitle;
    }

    public boolean isSyncDescription() {
        return syncDescription;
    }

    public boolean isSyncEstimates() {
        return syncEstimates;
    }

    /**
     * The work item types whose changes are written to their issues.
     */
    public Set<String> createAcceptedWorkItemTypes() {
        // A new mutable set on each call, so callers may change it; when no type setting is on it
        // is empty and no type is accepted.
        Set<String> types = Sets.newHashSet();
        if (syncStories) {
            types.add(WorkItems.Types.STORY);
        }
        if (syncEpics) {
            types.add(WorkItems.Types.EPIC);
        }
        if (syncInitiatives) {
            types.add(WorkItems.Types.INITIATIVE);
        }
        return types;
    }

    public static PortfolioToJiraSyncConfiguration fromPlanConfiguration(IPlanConfiguration planConfiguration) {
        // Boolean.TRUE.equals maps both null and false to false: a plan whose getSyncEpics()
        // returns null does not accept epics.
        return new PortfolioToJiraSyncConfiguration(
                Boolean.TRUE.equals(planConfiguration.getSyncSummary()),
                Boolean.TRUE.equals(planConfiguration.getSyncDescription()),
                Boolean.TRUE.equals(planConfiguration.getSyncEstimates()),
                Boolean.TRUE.equals(planConfiguration.getSyncStories()),
                Boolean.TRUE.equals(planConfiguration.getSyncEpics()),
                Boolean.TRUE.equals(planConfiguration.getSyncInitiatives()));
    }
}
