package com.alnono.roadmap.common.rest.entities.plans;

import com.alnono.roadmap.common.data.entities.plans.WeekdayConfiguration;

/**
 * The working days of a plan's week as sent and stored: a bit mask, bit 0 = Monday.
 */
public class RestWeekdayConfiguration extends WeekdayConfiguration.Mask {

    private RestWeekdayConfiguration(int mask) {
        super(mask);
    }

    public static RestWeekdayConfiguration fromInteger(int mask) {
        return new RestWeekdayConfiguration(mask);
    }
}
