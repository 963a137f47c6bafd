package com.alnono.roadmap.scheduling.algo.construct.common;

import com.alnono.roadmap.scheduling.data.solution.IUnstructuredItemSchedule;
import com.google.common.base.Optional;
import javax.annotation.Nullable;

/**
 * The item cannot be scheduled with the resources it may use; carries what was scheduled of it, if anything.
 */
public class ItemNotSchedulableException extends Exception {
    private final String id;
    private final IUnstructuredItemSchedule schedule;

    public ItemNotSchedulableException(String id, @Nullable IUnstructuredItemSchedule schedule) {
        super("item not schedulable: " + id);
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
