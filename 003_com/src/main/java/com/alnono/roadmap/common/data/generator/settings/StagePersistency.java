/*
 * Builds a stage entity from a stage configuration, persists it for a plan, and then persists each
 * configured skill against the persisted stage. The stage must be persisted first because the
 * skill step receives the persisted stage rather than the draft. The public constructor wraps the
 * raw skill persistence in a SkillsPersistency, while the package-private one accepts any
 * ISkillPersistency directly.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioSkillPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.rest.entities.skills.RestStage;

import java.util.List;

public class StagePersistency implements IStagePersistency {

    private static final Log LOGGER = Log.with(StagePersistency.class);
    private final PortfolioStagePersistence stagePersistency;
    private final ISkillPersistency skillPersistency;

    public StagePersistency(PortfolioStagePersistence stagePersistence, PortfolioSkillPersistence skillPersistence) {
        this.stagePersistency = stagePersistence;
        this.skillPersistency = new SkillsPersistency(skillPersistence);
    }

    StagePersistency(PortfolioStagePersistence stagePersistency, ISkillPersistency skillPersistency) {
        this.stagePersistency = stagePersistency;
        this.skillPersistency = skillPersistency;
    }

    @Override
    public IStage persistStage(IStageConfiguration configuration, IPlan plan) throws PersistenceException {
        LOGGER.debug("persist stage from configuration: %s", configuration);
        // Starts with an empty mutable skill list; skills are not added to it here but persisted
        // separately below.
        IStage stage = new RestStage(null, null, null, null, Lists.<ISkill> newArrayList());

        String title = configuration.getTitle();
        stage.setTitle(title);

        Optional<Double> percentage = configuration.getPercentage();
        if (percentage.isPresent()) {
            stage.setPercentage(percentage.get());
        }

        Optional<String> colorString = configuration.getColorAsString();
        // Unlike the percentage, the color is always set, becoming null when the configuration has
        // none.
        stage.setColor(colorString.orNull());

        stage.setPlan(plan);

        IStage persistedStage = stagePersistency.persist(stage);
        LOGGER.debug("persisted stage: %s", persistedStage);

        // Lists.reverse gives a reversed view, so skills are persisted last to first: configured
        // skills A, B, C are stored in the order C, B, A.
        List<ISkillConfiguration> skillConfigurations = Lists.reverse(configuration.getSkillConfigurations());
        for (ISkillConfiguration skillConfiguration : skillConfigurations) {
            // The returned skill is discarded; a PersistenceException from any skill ends the loop
            // after the stage and earlier skills are already persisted.
            skillPersistency.persistSkill(skillConfiguration, persistedStage);
        }

        return persistedStage;
    }
}
