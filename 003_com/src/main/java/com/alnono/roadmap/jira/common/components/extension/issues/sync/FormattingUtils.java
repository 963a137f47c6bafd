package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.utils.estimate.EstimateConversionUtil;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats plan values the way host issue fields take them.
 */
public final class FormattingUtils {

    private FormattingUtils() {
    }

    /**
     * Story points in the user's number format, with at most two decimals and no grouping.
     */
    public static String formatStoryPoints(Locale locale, Double storyPoints) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMaximumFractionDigits(2);
        format.setGroupingUsed(false);
        return format.format(storyPoints);
    }

    /**
     * A plan time value in the host's duration format, whole minutes, e.g. 1.5 hours is "90m".
     */
    public static String toJiraMinuteString(Double value, String planningUnit, Double hoursPerDay) {
        double seconds = value / EstimateConversionUtil.getCoefficient(PlanningUnit.from(planningUnit), hoursPerDay);
        return Math.round(seconds / 60) + "m";
    }
}
