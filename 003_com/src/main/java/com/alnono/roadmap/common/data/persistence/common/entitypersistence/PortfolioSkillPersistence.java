/*
 * Reads and stores skills by string id, adding nothing to IEntityPersistence.
 */
package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.skills.ISkill;

public interface PortfolioSkillPersistence extends IEntityPersistence<ISkill> {
}
