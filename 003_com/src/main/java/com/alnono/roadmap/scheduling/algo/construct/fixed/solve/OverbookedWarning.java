package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.alnono.roadmap.scheduling.data.annotation.AbstractWarning;
import com.alnono.roadmap.scheduling.data.annotation.WarningType;

/**
 * The work fixed to the item's sprint exceeds the capacity of the sprint.
 */
public class OverbookedWarning extends AbstractWarning {
    public OverbookedWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.Overbooked;
    }
}
