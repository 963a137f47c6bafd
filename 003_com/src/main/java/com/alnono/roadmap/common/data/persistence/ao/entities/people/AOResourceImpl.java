/*
 * Computed side of AOResource. Getters return the stored relations directly, and getPersonId
 * reduces the person row to its id or null. The setters pass a domain person or team to the base
 * class's setExplicitRelation, whose callback receives the matching stored row and writes it into
 * the AOPerson or AOTeam relation.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;

import java.util.List;

public class AOResourceImpl extends AOIdentifiableImpl<IResource> {

    private final AOResource resource;

    public AOResourceImpl(AOResource resource) {
        super(resource);
        this.resource = resource;
    }

    public String getPersonId() {
        // orNull turns an absent id into null.
        return AOQueries.idOf(resource.getAOPerson()).orNull();
    }

    public IPerson getPerson() {
        return resource.getAOPerson();
    }

    public void setPerson(IPerson person) {
        setExplicitRelation(person, AOPerson.class, new IRelationCallback<AOPerson>() {
            @Override
            public void apply(AOPerson dbRelation) {
                resource.setAOPerson(dbRelation);
            }
        });
    }

    public ITeam getTeam() {
        return resource.getAOTeam();
    }

    public void setTeam(ITeam team) {
        setExplicitRelation(team, AOTeam.class, new IRelationCallback<AOTeam>() {
            @Override
            public void apply(AOTeam dbRelation) {
                resource.setAOTeam(dbRelation);
            }
        });
    }

    /**
     * Queried by the aoresource column on every call, so the list reflects the stored availability
     * rows at that moment.
     */
    public List<AOAvailability> getAvailabilityIntervals() {
        return AOQueries.findBy(resource.getEntityManager(), AOAvailability.class, "aoresource", resource);
    }
}
