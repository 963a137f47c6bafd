/*
 * Stores a stage built from its configuration in the given plan and returns it; failures surface
 * as PersistenceException.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.PersistenceException;

public interface IStagePersistency {

    IStage persistStage(IStageConfiguration configuration, IPlan plan) throws PersistenceException;
}
