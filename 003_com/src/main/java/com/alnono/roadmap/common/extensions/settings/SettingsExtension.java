package com.alnono.roadmap.common.extensions.settings;

/**
 * An extension to read the host's time tracking settings.
 */
public interface SettingsExtension {

    String getHoursPerDaySetting();

    String getWorkingDaysSetting();
}
