/*
 * Active Objects entity for a team membership: a person row, a team row, a share of time and a
 * sort order. Methods marked @Ignore have no column and are served by AOResourceImpl. It maps the
 * domain person and team onto the AOPerson and AOTeam relations and loads the availability
 * intervals.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored member (person) of a team, with the share of time the person gives the team.
 */
@Implementation(AOResourceImpl.class)
public interface AOResource extends AOIdentifiable, IResource {

    @Override
    @Ignore
    String getId();

    @Override
    Double getAvailability();

    @Override
    void setAvailability(Double availability);

    /**
     * Position of the resource within its team; AOResourcePersistence sets it once, while the row
     * has none.
     */
    @Override
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    AOPerson getAOPerson();

    void setAOPerson(AOPerson person);

    AOTeam getAOTeam();

    void setAOTeam(AOTeam team);

    @Override
    @Ignore
    String getPersonId();

    @Override
    @Ignore
    IPerson getPerson();

    @Override
    @Ignore
    void setPerson(IPerson person);

    @Override
    @Ignore
    ITeam getTeam();

    @Override
    @Ignore
    void setTeam(ITeam team);

    @Override
    @Ignore
    List<AOAvailability> getAvailabilityIntervals();
}
