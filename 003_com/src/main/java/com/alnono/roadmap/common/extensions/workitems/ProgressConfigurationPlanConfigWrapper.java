/*
 * Adapts an IPlanConfiguration to the ProgressConfiguration interface, with each getter forwarding
 * to the matching progress field of the wrapped configuration without conversion or defaults.
 */
package com.alnono.roadmap.common.extensions.workitems;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;

public class ProgressConfigurationPlanConfigWrapper implements ProgressConfiguration {

    private final IPlanConfiguration planConfiguration;

    public ProgressConfigurationPlanConfigWrapper(IPlanConfiguration planConfiguration) {
        // Rejects a null configuration at construction with a NullPointerException, so the getters
        // can dereference it without checks.
        this.planConfiguration = Preconditions.checkNotNull(planConfiguration);
    }

    @Override
    public Boolean isCompleteIfResolved() {
        return planConfiguration.getProgCmpltIfRslvd();
    }

    @Override
    public String getStoryPointSubTaskMode() {
        return planConfiguration.getProgStrySubTaskMode();
    }

    @Override
    public String getManualFieldName() {
        return planConfiguration.getProgFieldName();
    }

    @Override
    public TrackerType getTrackerType() {
        return planConfiguration.getProgressTrackerType();
    }

}
