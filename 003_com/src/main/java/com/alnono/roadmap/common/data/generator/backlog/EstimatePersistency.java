/*
 * Stores one generated estimate for a work item in DataMode.Default, using the estimate
 * persistence of ActiveObjects. The configuration's title chooses the target: no title means the
 * total estimate. Otherwise the first stage of the plan with that title is used, and failing that
 * the first skill with it.
 */
package com.alnono.roadmap.common.data.generator.backlog;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.generator.GeneratorUtils;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.google.common.base.Optional;

/**
 * Stores a generated estimate on the stage or skill of the plan with its title, or as the total.
 */
class EstimatePersistency {

    private final PortfolioEstimatePersistence estimatePersistence;

    EstimatePersistency(ActiveObjectsUtilities activeObjectsUtilities) {
        this.estimatePersistence = new AOEstimatePersistence(activeObjectsUtilities);
    }

    /**
     * A title naming neither a stage nor a skill of the plan throws.
     */
    void persistEstimate(IEstimateConfiguration configuration, IWorkItem workItem, IPlan plan) throws Exception {
        // The same estimate object is passed on whichever target is chosen.
        RestEstimate estimate = new RestEstimate(configuration.getValue());
        if (!configuration.getTitle().isPresent()) {
            estimatePersistence.setTotalEstimate(workItem.getId(), estimate, DataMode.Default);
            return;
        }
        String title = configuration.getTitle().get();
        // Stages are searched before skills, so a title shared by a stage and a skill stores a
        // stage estimate.
        Optional<IStage> stage = GeneratorUtils.tryFindWithTitle(title, plan.getStages());
        if (stage.isPresent()) {
            estimatePersistence.setStageEstimate(workItem.getId(), stage.get().getId(), estimate, DataMode.Default);
            return;
        }
        // Skills are searched stage by stage in plan order, and the first skill with a matching
        // title is used.
        for (IStage planStage : plan.getStages()) {
            for (ISkill skill : planStage.getSkills()) {
                if (title.equals(skill.getTitle())) {
                    estimatePersistence.setSkillEstimate(workItem.getId(), skill.getId(), estimate, DataMode.Default);
                    return;
                }
            }
        }
        // Reached only when the title matches no stage and no skill; nothing has been stored by
        // then.
        throw new IllegalArgumentException("No stage or skill with title " + title);
    }
}
