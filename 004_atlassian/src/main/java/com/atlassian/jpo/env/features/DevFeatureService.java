/*
 * Answers each feature question with a fixed boolean and keeps no state, so results never change
 * between calls. Feedback, person availability, client-side exception and redirect handling,
 * unestimated issues, dependencies, sprints and classic plan integration report true. Menu entry,
 * timeline anonymizing, loading limits, stages and skills, assignee commit, reporting view and
 * extended administration report false.
 */
package com.atlassian.jpo.env.features;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.features.DevFeatureService")
class DevFeatureService implements EnvironmentFeatureService
{
    // Has no @Override, so the compiler does not check that it matches an interface method.
    public boolean isFeedbackButtonEnabled()
    {
        return true;
    }

    @Override
    public boolean isShowMenuEntry()
    {
        return false;
    }

    @Override
    public boolean isTimelineAnonymized()
    {
        return false;
    }

    public boolean isLoadingLimitsConfigurable()
    {
        return false;
    }

    public boolean isPersonAvailabilityEnabled()
    {
        return true;
    }

    public boolean isStagesAndSkillsEnabled()
    {
        return false;
    }

    public boolean isIssueAssigneeCommitEnabled()
    {
        return false;
    }

    public boolean isReportingViewEnabled()
    {
        return false;
    }

    public boolean isClientSideExceptionsBummerEnabled()
    {
        return true;
    }

    public boolean isClientSideErrorRedirectsEnabled()
    {
        return true;
    }

    public boolean isShowUnestimatedIssuesEnabled()
    {
        return true;
    }

    public boolean isDependenciesManagementEnabled()
    {
        return true;
    }

    public boolean isSprintManagementEnabled()
    {
        return true;
    }

    public boolean isExtendedPlanAdministrationEnabled()
    {
        return false;
    }

    public boolean isClassicPlanIntegrationEnabled()
    {
        return true;
    }
}
