/*
 * Stores a skill built from its configuration under the given stage and returns the stored skill,
 * or fails with PersistenceException.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.PersistenceException;

public interface ISkillPersistency {

    ISkill persistSkill(ISkillConfiguration skillConfiguration, IStage stage) throws PersistenceException;
}
