/*
 * Checked exception raised when an item hits the planning horizon; it keeps the item id and a
 * possibly partial schedule, which getSchedule returns as a Guava Optional.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.google.common.base.Optional;
import javax.annotation.Nullable;

/**
 * The item could not be (fully) scheduled before the planning horizon; carries what was scheduled of it.
 */
public class ReachedPlanningHorizonException extends Exception {
    private final String id;
    private final IUnstructuredItemSchedule schedule;

    /**
     * Used when nothing of the item was scheduled; getSchedule then returns absent.
     */
    public ReachedPlanningHorizonException(String id) {
        this(id, null);
    }

    public ReachedPlanningHorizonException(String id, @Nullable IUnstructuredItemSchedule schedule) {
        super("planning horizon reached for item: " + id);
        this.id = id;
        this.schedule = schedule;
    }

    public String getId() {
        return id;
    }

    public Optional<IUnstructuredItemSchedule> getSchedule() {
        return Optional.fromNullable(schedule);
    }
}
