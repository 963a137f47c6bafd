package com.alnono.roadmap.common.extensions.features;

import com.alnono.roadmap.common.scheduling.common.SchedulingFeatureSettings;

/**
 * An extension to control the behavior of different feature of the application
 */
public interface FeatureExtension extends SchedulingFeatureSettings {

    /**
     * Returns whether the automatic calculation should be enabled as a user setting.
     */
    boolean isAutomaticCalculationOptionEnabled();

    /**
     * Returns whether the feedback button should be enabled.
     */
    boolean isFeedbackButtonEnabled();

    /**
     * Returns whether the server error details should be enabled.
     */
    boolean isErrorServerDetailsEnabled();

    /**
     * Returns whether the client-side exceptions bummer should be enabled.
     */
    boolean isClientSideExceptionsBummerEnabled();

    /**
     * Returns whether it's possible to create dependencies in the opposite direction.
     */
    boolean isInvertedDependencyCreationEnabled();

    /**
     * Returns whether plans should be anonymized on the timeline.
     */
    boolean isTimeLineAnonymized();

    /**
     * Returns whether the business value column should be enabled.
     */
    boolean isBusinessValueColumnEnabled();

    /**
     * Returns whether loading limits can be configured.
     */
    boolean isLoadingLimitsConfigurable();

}
