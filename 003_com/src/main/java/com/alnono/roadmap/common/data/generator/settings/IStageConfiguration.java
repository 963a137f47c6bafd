/*
 * A stage to generate: title, optional percentage and colour, and the configurations of its skills
 * in list order.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.google.common.base.Optional;

import java.util.List;

public interface IStageConfiguration {

    String getTitle();

    Optional<Double> getPercentage();

    /**
     * E.g. "#3b7fc4".
     */
    Optional<String> getColorAsString();

    List<ISkillConfiguration> getSkillConfigurations();
}
