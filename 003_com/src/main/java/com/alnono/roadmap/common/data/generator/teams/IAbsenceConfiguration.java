package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;

/**
 * A time interval (ms) of a person's absence; an absent end leaves it open.
 */
public interface IAbsenceConfiguration {

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();
}
