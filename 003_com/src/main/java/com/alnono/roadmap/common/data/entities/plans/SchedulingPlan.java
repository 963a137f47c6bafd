package com.alnono.roadmap.common.data.entities.plans;

import com.alnono.roadmap.common.data.entities.people.SchedulingTeam;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.skills.SchedulingStage;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;

import java.util.List;

/**
 * The view of a plan the scheduling reads: settings, stages, teams with their persons, and work items.
 */
public interface SchedulingPlan extends PersonMapping {

    String getId();

    Long getSchedulingVersion();

    SchedulingConfig getPlanConfiguration();

    List<? extends SchedulingStage> getStages();

    List<? extends SchedulingTeam> getTeams();

    List<? extends SchedulingWorkItem> getWorkItems();

    List<? extends IStream> getStreams();
}
