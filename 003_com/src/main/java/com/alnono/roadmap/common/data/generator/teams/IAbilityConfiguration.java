package com.alnono.roadmap.common.data.generator.teams;

/**
 * An ability on the stage or skill of the plan with the title.
 */
public interface IAbilityConfiguration {

    String getTitle();

    Double getValue();
}
