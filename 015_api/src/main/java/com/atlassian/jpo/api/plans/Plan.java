package com.atlassian.jpo.api.plans;

import com.google.common.base.Optional;

public interface Plan {
    long getId();
    /**
     * Guava Optional, not java.util.Optional; callers must handle an absent title.
     */
    Optional<String> getTitle();

    /**
     * @return whether the plan is read only
     */
    boolean isReadOnly();
}
