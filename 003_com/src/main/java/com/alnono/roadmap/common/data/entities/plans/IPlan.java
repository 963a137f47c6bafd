/*
 * A stored plan with an editable title and details, its configuration, and the stages, streams,
 * teams and work items it contains. FullContentSchedulingPlan combines it with SchedulingPlan and
 * narrows getWorkItems to items carrying estimates.
 */
package com.alnono.roadmap.common.data.entities.plans;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;

import java.util.List;

public interface IPlan extends IIdentifiable {

    String getTitle();

    void setTitle(String title);

    String getDetails();

    void setDetails(String details);

    IPlanConfiguration getPlanConfiguration();

    List<IStage> getStages();

    List<IStream> getStreams();

    List<ITeam> getTeams();

    List<? extends IWorkItem> getWorkItems();
}
