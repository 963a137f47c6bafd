/*
 * A release as the scheduling reads it: optional fixed start, end and delta dates, and a
 * later-release flag.
 */
package com.alnono.roadmap.common.data.entities.releases;

import com.google.common.base.Optional;

public interface SchedulingRelease {

    String getId();

    Optional<Long> getFixedStartDate();

    Optional<Long> getFixedEndDate();

    Optional<Long> getDeltaStartDate();

    Boolean getIsLaterRelease();
}
