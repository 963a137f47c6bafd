/*
 * Resolves each feature toggle from the JVM system property named by the feature's key, using a
 * per-feature default when that property is unset. Every public check goes through evaluate, which
 * re-reads the property on each call, so System.setProperty changes take effect without a restart.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.jira.common.components.extension.features.Features;

import org.springframework.stereotype.Component;

@Component
public class TestServerFeatureExtension implements FeatureExtension {

    /**
     * A set property counts as true only if it reads true in any letter case; for example TRUE
     * gives true, while 1 or yes gives false.
     */
    private boolean evaluate(Features feature, boolean def){
        String key = System.getProperty(feature.getKey());
        if(key != null){
            return "true".equals(key.toLowerCase());
        }
        return def;
    }

    @Override
    public boolean isUnlimitedPlanningHorizonEnabled() {
        // The first three toggles and the client exceptions toggle default to on; the remaining
        // five default to off.
        return this.evaluate(Features.UNLIMITED_PLANNING_HORIZON, true);
    }

    @Override
    public boolean isAutomaticCalculationOptionEnabled() {
        return this.evaluate(Features.AUTOMATIC_CALCULATION_OPTION, true);
    }

    @Override
    public boolean isFeedbackButtonEnabled() {
        return this.evaluate(Features.FEEDBACK_BUTTON, true);
    }

    @Override
    public boolean isErrorServerDetailsEnabled() {
        return this.evaluate(Features.ERROR_SERVER_DETAILS, false);
    }

    @Override
    public boolean isInvertedDependencyCreationEnabled() {
        return this.evaluate(Features.INVERTED_DEPENDENCY_CREATION, false);
    }

    @Override
    public boolean isClientSideExceptionsBummerEnabled() {
        return this.evaluate(Features.ERROR_CLIENT_EXCEPTIONS, true);
    }

    @Override
    public boolean isTimeLineAnonymized() {
        return this.evaluate(Features.TIME_LINE_ANONYMIZED, false);
    }

    @Override
    public boolean isBusinessValueColumnEnabled() {
        return this.evaluate(Features.BUSINESS_VALUE_COLUMN, false);
    }

    @Override
    public boolean isLoadingLimitsConfigurable() {
        return this.evaluate(Features.LOADING_LIMITS_CONFIGURABLE, false);
    }


}
