/*
 * Supplies fixed working-time settings as strings, eight hours per day and five working days,
 * without reading any configuration.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.settings.SettingsExtension;

import org.springframework.stereotype.Component;

@Component
public class TestServerSettingsExtension implements SettingsExtension {

    @Override
    public String getHoursPerDaySetting() {
        return "8";
    }

    @Override
    public String getWorkingDaysSetting() {
        return "5";
    }
}
