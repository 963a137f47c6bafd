/*
 * A skill to generate: a title and an optional percentage.
 */
package com.alnono.roadmap.common.data.generator.settings;

import com.google.common.base.Optional;

public interface ISkillConfiguration {

    String getTitle();

    Optional<Double> getPercentage();
}
