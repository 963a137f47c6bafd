/*
 * Looks persons up by id, giving an Optional that may be absent, or lists them all. SchedulingPlan
 * extends it.
 */
package com.alnono.roadmap.common.data.entities.plans;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingPerson;

import java.util.Collection;

/**
 * Looks persons up by id.
 */
public interface PersonMapping {

    Optional<? extends SchedulingPerson> getPerson(String id);

    Collection<? extends SchedulingPerson> getPersons();
}
