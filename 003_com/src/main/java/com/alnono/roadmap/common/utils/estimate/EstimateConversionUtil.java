package com.alnono.roadmap.common.utils.estimate;

import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;

/**
 * Converts time values of the host (seconds) into the plan's planning unit.
 */
public final class EstimateConversionUtil {

    private static final double SECONDS_PER_HOUR = 3600;

    private EstimateConversionUtil() {
    }

    /**
     * Plan units per second: 1 / 3600 for hours, 1 / (3600 * hours per day) for days; story points
     * are not time and stay as they are.
     */
    public static double getCoefficient(PlanningUnit planningUnit, double hoursPerDay) {
        switch (planningUnit) {
            case HOURS:
                return 1 / SECONDS_PER_HOUR;
            case DAYS:
                return 1 / (SECONDS_PER_HOUR * hoursPerDay);
            default:
                return 1;
        }
    }

    public static double getCoefficient(IPlanConfiguration planConfiguration) {
        return getCoefficient(PlanningUnit.from(planConfiguration.getPlanningUnit()), planConfiguration.getHoursPerDay());
    }
}
