/*
 * Supplies the computed side of AOPerson, which Active Objects calls for the methods that
 * interface marks @Ignore. Each method reads the wrapped row: the plan relation, and the nullable
 * external id as an Optional. The person's presence, absence and ability rows are found by the
 * aoperson column through AOQueries.findBy and queried afresh on every call.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.google.common.base.Optional;

import java.util.List;

public class AOPersonImpl extends AOIdentifiableImpl<IPerson> {

    private final AOPerson person;

    public AOPersonImpl(AOPerson person) {
        super(person);
        this.person = person;
    }

    public IPlan getPlan() {
        return person.getAOPlan();
    }

    public Optional<String> getExternalId() {
        return Optional.fromNullable(person.getExternalPersonId());
    }

    public List<AOPresence> getPresenceIntervals() {
        return AOQueries.findBy(person.getEntityManager(), AOPresence.class, "aoperson", person);
    }

    public List<AOAbsence> getAbsenceIntervals() {
        return AOQueries.findBy(person.getEntityManager(), AOAbsence.class, "aoperson", person);
    }

    public Optional<AOAbility> getAbilityForSkill(String skillId) {
        return getAbility("skill", skillId);
    }

    public Optional<AOAbility> getAbilityForStage(String stageId) {
        return getAbility("stage", stageId);
    }

    /**
     * Scans the person's abilities and returns the first whose type and text form of target id
     * both match. For skill id "12", a row of type "skill" with target id 12 matches.
     */
    private Optional<AOAbility> getAbility(String targetType, String targetId) {
        for (AOAbility ability : AOQueries.findBy(person.getEntityManager(), AOAbility.class, "aoperson", person)) {
            if (targetType.equals(ability.getTargetType()) && String.valueOf(ability.getTargetId()).equals(targetId)) {
                return Optional.of(ability);
            }
        }
        return Optional.absent();
    }
}
