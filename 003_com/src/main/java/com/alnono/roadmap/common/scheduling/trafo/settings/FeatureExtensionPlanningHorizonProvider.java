package com.alnono.roadmap.common.scheduling.trafo.settings;

import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;

/**
 * Takes the planning horizon from the feature settings: a limited horizon of five years, or an
 * unlimited one of a hundred years.
 */
class FeatureExtensionPlanningHorizonProvider implements PlanningHorizonProvider {

    static final int LIMITED_HORIZON_DAYS = 5 * 365;
    static final int UNLIMITED_HORIZON_DAYS = 100 * 365;

    private final SchedulingFeatureSettings features;

    FeatureExtensionPlanningHorizonProvider(SchedulingFeatureSettings features) {
        this.features = features;
    }

    @Override
    public int getPlanningHorizonInDays() {
        return features.isUnlimitedPlanningHorizonEnabled() ? UNLIMITED_HORIZON_DAYS : LIMITED_HORIZON_DAYS;
    }
}
