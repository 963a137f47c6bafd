package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

/**
 * A team member to generate: a person with abilities and presences/absences, and the resource's
 * availability.
 */
public interface IResourceConfiguration {

    String getTitle();

    Set<IAbilityConfiguration> getAbilityConfigurations();

    Set<IPresenceConfiguration> getPresenceConfigurations();

    Set<IAbsenceConfiguration> getAbsenceConfigurations();

    Optional<Double> getAvailability();

    List<IAvailabilityConfiguration> getAvailabilityConfigurations();
}
