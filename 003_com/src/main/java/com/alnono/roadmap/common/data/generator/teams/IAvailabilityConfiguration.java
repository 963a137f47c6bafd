package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;

/**
 * A time interval (ms) in which the resource gives the team the given share of its time.
 */
public interface IAvailabilityConfiguration {

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();

    Double getAvailability();
}
