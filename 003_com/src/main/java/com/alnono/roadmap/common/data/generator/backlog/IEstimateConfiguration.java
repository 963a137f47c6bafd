package com.alnono.roadmap.common.data.generator.backlog;

import com.google.common.base.Optional;

/**
 * An estimate to generate: on the stage or skill with the title, or the total without one.
 */
public interface IEstimateConfiguration {

    Optional<String> getTitle();

    Double getValue();
}
