package com.alnono.roadmap.common.data.generator.teams;

import com.google.common.base.Optional;

/**
 * A time interval (ms) of a person's presence; an absent end leaves it open.
 */
public interface IPresenceConfiguration {

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();
}
