/*
 * Active Objects entity for a team of a plan. Its columns hold the title, sort order, planning
 * mode and velocity settings, plus the plan relation. The @Ignore methods have no column and are
 * answered by AOTeamImpl, which exposes the plan relation and loads the team's resource and sprint
 * rows.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored team of a plan.
 */
@Implementation(AOTeamImpl.class)
public interface AOTeam extends AOIdentifiable, ITeam {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    /**
     * Position of the team within its plan; AOTeamPersistence assigns it once, while it is empty.
     */
    @Override
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    @Override
    PlanningMode getPlanningMode();

    void setPlanningMode(PlanningMode planningMode);

    /**
     * Written together with the incremental adjustment and absence flag by
     * AOTeamPersistence.updateVelocitySettings.
     */
    @Override
    Double getVelocity();

    void setVelocity(Double velocity);

    @Override
    Boolean getAutoAdjustToAbsences();

    void setAutoAdjustToAbsences(Boolean autoAdjustToAbsences);

    @Override
    Double getIncrementalAdjustment();

    void setIncrementalAdjustment(Double incrementalAdjustment);

    AOPlan getAOPlan();

    void setAOPlan(AOPlan plan);

    @Override
    @Ignore
    IPlan getPlan();

    @Override
    @Ignore
    List<IResource> getResources();

    @Override
    @Ignore
    List<ISprint> getSprints();
}
