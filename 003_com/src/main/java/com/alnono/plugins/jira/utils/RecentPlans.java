package com.alnono.plugins.jira.utils;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.opensymphony.module.propertyset.PropertySet;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;

import java.sql.SQLException;
import java.util.List;

/**
 * The plans a user opened last, latest first, kept in the user's property set.
 */
public final class RecentPlans {

    static final String PROPERTY_KEY = "com.alnono.roadmaps.recent.plans";
    static final int MAX_PLANS = 10;

    private RecentPlans() {
    }

    public static List<String> getPlans(PropertySet propertySet) {
        String value = propertySet.getText(PROPERTY_KEY);
        if (value == null || value.isEmpty()) {
            return Lists.newArrayList();
        }
        return Lists.newArrayList(Splitter.on(',').omitEmptyStrings().split(value));
    }

    /**
     * Puts the plan first; Portfolio 1 plans that no longer exist drop out, and only the latest
     * MAX_PLANS are kept.
     */
    public static void addPlan(PortfolioPlanPersistence planPersistence, PropertySet propertySet, String planId) throws SQLException {
        List<String> plans = Lists.newArrayList(planId);
        for (String recentPlan : getPlans(propertySet)) {
            if (plans.size() >= MAX_PLANS) {
                break;
            }
            if (!recentPlan.equals(planId) && (Portfolio2PlanIds.is(recentPlan) || planPersistence.exists(recentPlan))) {
                plans.add(recentPlan);
            }
        }
        propertySet.setText(PROPERTY_KEY, Joiner.on(',').join(plans));
    }
}
