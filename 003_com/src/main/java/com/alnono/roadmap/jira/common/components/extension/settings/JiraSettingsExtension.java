/*
 * Exposes two time-tracking application properties as text: hours per working day and working days
 * per week. Each value is read through JiraPropertyUtil.getValueOrDefault on every call, and
 * nothing is parsed or cached here.
 */
package com.alnono.roadmap.jira.common.components.extension.settings;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.alnono.roadmap.common.extensions.settings.SettingsExtension;
import com.alnono.roadmap.jira.common.components.utils.JiraPropertyUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The host's time tracking settings.
 */
@Component
public class JiraSettingsExtension implements SettingsExtension {

    private final ApplicationProperties applicationProperties;

    @Autowired
    public JiraSettingsExtension(ApplicationProperties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    @Override
    public String getHoursPerDaySetting() {
        // Returned as the raw string; callers parse it.
        return JiraPropertyUtil.getValueOrDefault(applicationProperties, "jira.timetracking.hours.per.day");
    }

    @Override
    public String getWorkingDaysSetting() {
        return JiraPropertyUtil.getValueOrDefault(applicationProperties, "jira.timetracking.days.per.week");
    }
}
