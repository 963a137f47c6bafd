package com.atlassian.jpo.env.features;

import org.springframework.stereotype.Component;

/**
 * Fixed feature switches that read no configuration. A flag changes only by editing its return
 * value here.
 */
@Component ("com.atlassian.jpo.env.features.DevFeatureService")
class DevFeatureService implements EnvironmentFeatureService
{
    @Override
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

    @Override
    public boolean isLoadingLimitsConfigurable()
    {
        return false;
    }

    @Override
    public boolean isPersonAvailabilityEnabled()
    {
        return true;
    }

    // Stages and skills, assignee commit and the reporting view stay off.
    @Override
    public boolean isStagesAndSkillsEnabled()
    {
        return false;
    }

    @Override
    public boolean isIssueAssigneeCommitEnabled()
    {
        return false;
    }

    @Override
    public boolean isReportingViewEnabled()
    {
        return false;
    }

    @Override
    public boolean isClientSideExceptionsBummerEnabled()
    {
        return true;
    }

    @Override
    public boolean isClientSideErrorRedirectsEnabled()
    {
        return true;
    }

    @Override
    public boolean isShowUnestimatedIssuesEnabled()
    {
        return true;
    }

    // Dependencies, sprint management and classic plan integration are on.
    @Override
    public boolean isDependenciesManagementEnabled()
    {
        return true;
    }

    @Override
    public boolean isSprintManagementEnabled()
    {
        return true;
    }

    @Override
    public boolean isExtendedPlanAdministrationEnabled()
    {
        return false;
    }

    @Override
    public boolean isClassicPlanIntegrationEnabled()
    {
        return true;
    }
}
