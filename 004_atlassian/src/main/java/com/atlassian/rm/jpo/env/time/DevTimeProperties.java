/*
 * Supplies fixed working-time constants of 8 hours per day and 5 days per week, which gives a
 * 40-hour week.
 */
package com.atlassian.rm.jpo.env.time;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.env.time.DevTimeProperties")
class DevTimeProperties implements EnvironmentTimeProperties
{

    @Override
    public double getHoursPerDay()
    {
        return 8.0;
    }

    @Override
    public double getDaysPerWeek()
    {
        return 5.0;
    }
}
