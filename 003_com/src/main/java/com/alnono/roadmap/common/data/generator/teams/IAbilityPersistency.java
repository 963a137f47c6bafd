/*
 * Stores one ability of a person within a plan; database errors surface as SQLException.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

import java.sql.SQLException;

public interface IAbilityPersistency {

    void persistAbility(IAbilityConfiguration abilityConfiguration, IPerson person, IPlan plan) throws SQLException;
}
