/*
 * Places a person in a team with a settable availability. SchedulingResource gives the read side.
 */
package com.alnono.roadmap.common.data.entities.people;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

public interface IResource extends IIdentifiable, SchedulingResource {

    void setAvailability(Double availability);

    IPerson getPerson();

    void setPerson(IPerson person);

    ITeam getTeam();

    void setTeam(ITeam team);
}
