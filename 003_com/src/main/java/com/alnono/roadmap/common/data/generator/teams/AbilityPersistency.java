/*
 * Records one person's ability value for a plan by resolving the ability's title to a stage or a
 * skill of that plan and storing it under the kind "stage" or "skill" with that entity's id. Stage
 * titles are checked before skill titles, so when a stage and a skill share a title the stage
 * wins.
 */
package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.generator.GeneratorUtils;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioAbilityPersistence;

import java.sql.SQLException;
import java.util.List;

public class AbilityPersistency implements IAbilityPersistency {


    private final PortfolioAbilityPersistence persistence;

    public AbilityPersistency(PortfolioAbilityPersistence abilityPersistence) {
        this.persistence = abilityPersistence;
    }

    @Override
    public void persistAbility(IAbilityConfiguration abilityConfiguration, IPerson person, IPlan plan) throws SQLException {
        String personId = person.getId();

        Double value = abilityConfiguration.getValue();
        String title = abilityConfiguration.getTitle();

        List<IStage> stages = plan.getStages();

        Optional<IStage> abilityStage = GeneratorUtils.tryFindWithTitle(title, stages);
        if (abilityStage.isPresent()) { // stage ability
            persistence.setAbility(personId, "stage", abilityStage.get().getId(), value);
        } else { // if no stage found, try searching in skills (throws if invalid)
            // Reached only when no stage title matched; an unmatched skill title raises a
            // RuntimeException and nothing is stored.
            ISkill skill = getSkillWithTitle(title, stages);
            persistence.setAbility(personId, "skill", skill.getId(), value);
        }
    }

    /**
     * Scans stages in plan order and each stage's skills in list order, returning the first skill
     * whose title equals the given one.
     */
    private ISkill getSkillWithTitle(String title, List<IStage> stages) {
        for (IStage stage : stages) {
            List<ISkill> skills = stage.getSkills();
            for (ISkill skill : skills) {
                if (title.equals(skill.getTitle())) {
                    return skill;
                }
            }
        }
        throw new RuntimeException("invalid title: " + title);
    }
}
