/*
 * Answers each feature question of the extension by asking the host's FeatureManager whether that
 * feature's flag key, built by Features.getKey, is enabled, and OR-ing the answer with a fixed
 * per-feature default. A host flag can therefore only switch a feature on, never off.
 */
package com.alnono.roadmap.jira.common.components.extension.features;

import com.atlassian.jira.config.FeatureManager;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Features as the host's feature flags switch them on; unflagged features keep their default.
 */
@Component
public class JiraFeatureExtension implements FeatureExtension {

    private final FeatureManager featureManager;

    @Autowired
    public JiraFeatureExtension(FeatureManager featureManager) {
        this.featureManager = featureManager;
    }

    /**
     * Example: ERROR_SERVER_DETAILS with def false is on only when the flag
     * com.alnono.roadmap.feature.error-server-details is enabled. With def true the host is still
     * asked, but the result is true whatever it answers.
     */
    private boolean evaluate(Features feature, boolean def) {
        return featureManager.isEnabled(feature.getKey()) || def;
    }

    @Override
    public boolean isUnlimitedPlanningHorizonEnabled() {
        // Default true, as for the next two methods and the client exceptions check, so these four
        // return true for any flag state.
        return evaluate(Features.UNLIMITED_PLANNING_HORIZON, true);
    }

    @Override
    public boolean isAutomaticCalculationOptionEnabled() {
        return evaluate(Features.AUTOMATIC_CALCULATION_OPTION, true);
    }

    @Override
    public boolean isFeedbackButtonEnabled() {
        return evaluate(Features.FEEDBACK_BUTTON, true);
    }

    @Override
    public boolean isErrorServerDetailsEnabled() {
        return evaluate(Features.ERROR_SERVER_DETAILS, false);
    }

    @Override
    public boolean isClientSideExceptionsBummerEnabled() {
        return evaluate(Features.ERROR_CLIENT_EXCEPTIONS, true);
    }

    @Override
    public boolean isInvertedDependencyCreationEnabled() {
        return evaluate(Features.INVERTED_DEPENDENCY_CREATION, false);
    }

    @Override
    public boolean isTimeLineAnonymized() {
        return evaluate(Features.TIME_LINE_ANONYMIZED, false);
    }

    @Override
    public boolean isBusinessValueColumnEnabled() {
        return evaluate(Features.BUSINESS_VALUE_COLUMN, false);
    }

    @Override
    public boolean isLoadingLimitsConfigurable() {
        return evaluate(Features.LOADING_LIMITS_CONFIGURABLE, false);
    }
}
