/*
 * Picks the estimate-sync strategy for a plan. Story-point plans get a factory that writes story
 * points through Jira Agile custom field data, and every other planning unit gets a time-estimate
 * factory.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.jira.common.components.utils.TimeTracking;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EstimateSyncTaskFactoryProvider {

    private final ApplicationProperties applicationProperties;

    private final JiraAuthenticationContext authenticationContext;

    private final LocaleManager localeManager;

    @Autowired
    public EstimateSyncTaskFactoryProvider(ApplicationProperties applicationProperties, JiraAuthenticationContext authenticationContext, LocaleManager localeManager) {
        this.applicationProperties = applicationProperties;
        this.authenticationContext = authenticationContext;
        this.localeManager = localeManager;
    }

    /**
     * A story-point plan with no Agile field data gets NO_TASK_FACTORY, so no estimate tasks are
     * made. The time factory is built with a flag telling whether Jira time tracking is in legacy
     * mode.
     */
    public SyncTaskFactory createFactory(StageInformation stageInformation, PlanInformation planInformation, Optional<JiraAgileCustomFieldData> customFieldData) {
        if (planInformation.getPlanningUnit() == PlanningUnit.STORY_POINTS) {
            if (customFieldData.isPresent()) {
                // The locale is resolved once per factory, from the current user.
                Locale locale = localeManager.getLocaleFor(authenticationContext.getUser());
                return new StoryPointEstimateSyncTaskFactory(stageInformation, customFieldData.get(), locale);
            } else {
                return SyncTaskFactory.NO_TASK_FACTORY;
            }
        }

        boolean legacyTimeTrackingMode = TimeTracking.isLegacyMode(applicationProperties);
        return new TimeEstimateSyncTaskFactory(stageInformation, planInformation, legacyTimeTrackingMode);
    }
}
