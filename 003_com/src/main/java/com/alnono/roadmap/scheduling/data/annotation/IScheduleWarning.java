package com.alnono.roadmap.scheduling.data.annotation;

import com.alnono.util.IIdentifiable;

/**
 * A remark on how an item was scheduled; the id is that of the item.
 */
public interface IScheduleWarning extends IIdentifiable {
    WarningType getWarningType();
}
