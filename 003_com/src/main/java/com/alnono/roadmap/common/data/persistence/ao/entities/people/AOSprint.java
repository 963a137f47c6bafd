/*
 * Active Objects entity for a team's sprint, with title, start and end columns and the team
 * relation; the id is ignored as a column and served by AOSprintImpl.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored sprint of a team.
 */
@Implementation(AOSprintImpl.class)
public interface AOSprint extends AOIdentifiable, ISprint {

    @Override
    @Ignore
    String getId();

    String getTitle();

    void setTitle(String title);

    @Override
    Long getStartDate();

    void setStartDate(Long startDate);

    @Override
    Long getEndDate();

    void setEndDate(Long endDate);

    AOTeam getAOTeam();

    void setAOTeam(AOTeam team);
}
