package com.alnono.roadmap.jpo2.api.plans;

import com.google.common.base.Optional;

/**
 * A plan of the newer planning plug-in.
 */
public interface Plan {

    long getId();

    Optional<String> getTitle();
}
