package com.alnono.roadmap.common.data.generator.time;

import com.google.common.base.Optional;

/**
 * A release to generate; dates are ms, the delta is the duration after the previous release.
 */
public interface IReleaseConfiguration {

    String getTitle();

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();

    Optional<Long> getDelta();

    Optional<String> getPrimaryVersion();
}
