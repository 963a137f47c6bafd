package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.alnono.roadmap.scheduling.data.annotation.AbstractWarning;
import com.alnono.roadmap.scheduling.data.annotation.WarningType;

/**
 * The item's fixed sprint shifts the start of its release.
 */
public class EpisodeStartShiftWarning extends AbstractWarning {
    public EpisodeStartShiftWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.ReleaseShift;
    }
}
