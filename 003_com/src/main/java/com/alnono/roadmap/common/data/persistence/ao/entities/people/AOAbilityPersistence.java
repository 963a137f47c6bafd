/*
 * Stores a person's ability values, one per target type and target id. setAbility loads the person
 * and deletes every ability row of that person matching the pair. Then, only if a value is given,
 * it creates a fresh row, which leaves at most one row for the pair.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbilityPersistence;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOAbilityPersistence implements PortfolioAbilityPersistence {

    private final ActiveObjectsUtilities utilities;

    @Autowired
    public AOAbilityPersistence(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    /**
     * Replaces the person's ability for that stage or skill; a null value removes it.
     */
    @Override
    public void setAbility(String personId, String targetType, String targetId, Double value) {
        // An unknown person id makes Optional.get() throw IllegalStateException before anything is
        // deleted.
        AOPerson person = AOQueries.get(utilities.getAccessor().getEntityManager(), AOPerson.class, personId).get();
        for (AOAbility ability : AOQueries.findBy(person.getEntityManager(), AOAbility.class, "aoperson", person)) {
            // Target ids are compared as text: a stored 7 matches "7" but not "07".
            if (targetType.equals(ability.getTargetType()) && String.valueOf(ability.getTargetId()).equals(targetId)) {
                utilities.getAccessor().delete(AOAbility.class, ability);
            }
        }
        if (value != null) {
            AOAbility ability = utilities.getAccessor().create(AOAbility.class);
            ability.setAOPerson(person);
            ability.setTargetType(targetType);
            // A non-numeric targetId throws NumberFormatException here.
            ability.setTargetId(Integer.valueOf(targetId));
            ability.setAbilityValue(value);
            ability.save();
        }
    }
}
