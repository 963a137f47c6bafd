package com.alnono.roadmap.scheduling.data.group;

import com.alnono.util.function.IIntegerInterval;
import com.google.common.base.Optional;

/**
 * A slot of time steps (a sprint or week) of one resource group, numbered by its index.
 */
public interface IWorkSlot extends IIntegerInterval {
    int getIndex();

    String getGroupId();

    /**
     * The id of the sprint this slot stands for, absent for generated slots.
     */
    Optional<String> tryGetId();

    /**
     * A restricted slot takes no new work (e.g. a closed or active sprint).
     */
    boolean isRestricted();
}
