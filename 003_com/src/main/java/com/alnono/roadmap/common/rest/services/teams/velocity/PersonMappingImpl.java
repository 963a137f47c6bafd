/*
 * Builds a lookup of scheduling persons by id for a list of resources and serves it through the
 * PersonMapping interface. create resolves each resource's person id against the plan, and the
 * resulting map backs both getPerson and getPersons.
 */
package com.alnono.roadmap.common.rest.services.teams.velocity;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingResource;
import com.alnono.roadmap.common.data.entities.plans.PersonMapping;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class PersonMappingImpl implements PersonMapping
{
    private final Map<String, ? extends SchedulingPerson> personMap;

    PersonMappingImpl(Map<String, ? extends SchedulingPerson> personMap)
    {
        this.personMap = personMap;
    }

    @Override
    public Optional<? extends SchedulingPerson> getPerson(String id)
    {
        // An id with no entry comes back as an absent Optional rather than null.
        return Optional.fromNullable(personMap.get(id));
    }

    @Override
    public Collection<? extends SchedulingPerson> getPersons()
    {
        return personMap.values();
    }

    public static PersonMapping create(List<? extends SchedulingResource> resources, SchedulingPlan plan)
    {
        Map<String, SchedulingPerson> map = Maps.newHashMap();
        // Resources whose person the plan cannot find are skipped. Several resources naming the
        // same person collapse to one entry keyed by that person's id.
        for (SchedulingResource resource: resources)
        {
            Optional<? extends SchedulingPerson> person = plan.getPerson(resource.getPersonId());
            if (person.isPresent())
            {
                map.put(person.get().getId(), person.get());
            }
        }
        return new PersonMappingImpl(map);
    }
}
