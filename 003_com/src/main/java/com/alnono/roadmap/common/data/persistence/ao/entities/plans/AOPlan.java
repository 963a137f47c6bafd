/*
 * Declares the Active Objects entity for a plan. Title, details, scheduling version, release mode
 * and a link to its stored settings row are columns. Every method marked @Ignore maps to no column
 * and is served by AOPlanImpl, which reads stages, streams, teams, work items and persons from the
 * rows that refer back to this plan. AOPlanPersistence creates and updates these rows.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.plans;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.google.common.base.Optional;

import java.util.Collection;
import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored plan; its content (stages, streams, teams, persons, work items) is read from the rows
 * that refer to it.
 */
@Implementation(AOPlanImpl.class)
public interface AOPlan extends AOIdentifiable, FullContentSchedulingPlan {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    @Override
    String getDetails();

    @Override
    void setDetails(String details);

    /**
     * Set to 0 when the plan is first copied in. It is raised only through the SQL update in
     * AOPlanPersistence, which treats a null value as 0.
     */
    @Override
    Long getSchedulingVersion();

    void setSchedulingVersion(Long schedulingVersion);

    Boolean getReleaseMode();

    void setReleaseMode(Boolean releaseMode);

    /**
     * Created and linked on the first copy, so a stored plan normally has one. A null link reads
     * as the default settings.
     */
    AOPlanConfiguration getAOPlanConfiguration();

    void setAOPlanConfiguration(AOPlanConfiguration configuration);

    @Override
    @Ignore
    IPlanConfiguration getPlanConfiguration();

    @Override
    @Ignore
    List<IStage> getStages();

    @Override
    @Ignore
    List<IStream> getStreams();

    @Override
    @Ignore
    List<ITeam> getTeams();

    @Override
    @Ignore
    List<? extends IEstimationEnrichedWorkItem> getWorkItems();

    @Override
    @Ignore
    List<? extends IEstimationEnrichedWorkItem> getEstimationEnrichedWorkItems();

    @Override
    @Ignore
    Optional<? extends IPerson> getPerson(String id);

    @Override
    @Ignore
    Collection<? extends IPerson> getPersons();
}
