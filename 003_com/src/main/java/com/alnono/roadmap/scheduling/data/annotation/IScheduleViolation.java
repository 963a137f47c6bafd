package com.alnono.roadmap.scheduling.data.annotation;

import com.alnono.util.IIdentifiable;

/**
 * A reason why an item could not be scheduled (properly); the id is that of the item.
 */
public interface IScheduleViolation extends IIdentifiable {
    ViolationType getViolationType();
}
