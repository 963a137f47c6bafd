/*
 * Exposes two double time settings: hours per day and days per week.
 */
package com.atlassian.rm.jpo.env.time;

public interface EnvironmentTimeProperties
{
    double getHoursPerDay();

    double getDaysPerWeek();
}
