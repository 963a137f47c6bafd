package com.alnono.plugins.jira.utils;

import com.google.common.base.Function;
import com.google.common.base.Predicate;

/**
 * Ids of live (Portfolio 2) plans in lists shared with Portfolio 1 plan ids: the numeric id with a
 * prefix, e.g. "p2-12".
 */
public final class Portfolio2PlanIds {

    private static final String PREFIX = "p2-";

    private Portfolio2PlanIds() {
    }

    public static boolean is(String planId) {
        return planId != null && planId.startsWith(PREFIX);
    }

    public static Predicate<String> is() {
        return new Predicate<String>() {
            @Override
            public boolean apply(String planId) {
                return is(planId);
            }
        };
    }

    public static String format(long planId) {
        return PREFIX + planId;
    }

    /**
     * The numeric id; the id must be a Portfolio 2 id.
     */
    public static Function<String, Long> from() {
        return new Function<String, Long>() {
            @Override
            public Long apply(String planId) {
                return Long.valueOf(planId.substring(PREFIX.length()));
            }
        };
    }
}
