/*
 * Turns one skill configuration into a skill entity attached to a given stage and hands it to the
 * portfolio skill persistence, returning what that persistence returns. It holds no state besides
 * the injected persistence, so one instance can serve each skill of a stage in turn.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioSkillPersistence;
import com.alnono.roadmap.common.rest.entities.skills.RestSkill;

public class SkillsPersistency implements ISkillPersistency {

    private final PortfolioSkillPersistence skillPersistence;

    public SkillsPersistency(PortfolioSkillPersistence skillPersistence) {
        this.skillPersistence = skillPersistence;
    }

    @Override
    public ISkill persistSkill(ISkillConfiguration skillConfiguration, IStage stage) throws PersistenceException {
        PortfolioSkillPersistence skillPersistency = skillPersistence;

        ISkill skill = new RestSkill(null, null, null);

        String title = skillConfiguration.getTitle();
        skill.setTitle(title);
        skill.setStage(stage);

        // The percentage is only set when the configuration supplies one; otherwise the skill
        // keeps whatever the all-null constructor arguments left.
        Optional<Double> percentage = skillConfiguration.getPercentage();
        if (percentage.isPresent()) {
            skill.setPercentage(percentage.get());
        }

        return skillPersistency.persist(skill);
    }
}
