package com.alnono.roadmap.common.data.entities.plans;

/**
 * The unit estimates of a plan are given in, stored by its unit string.
 */
public enum PlanningUnit {
    DAYS("days"), HOURS("hours"), STORY_POINTS("points");

    private final String unit;

    PlanningUnit(String unit) {
        this.unit = unit;
    }

    public String unit() {
        return unit;
    }

    @Override
    public String toString() {
        return unit;
    }

    /**
     * Accepts the unit string or the constant name; an unknown value is an IllegalArgumentException.
     */
    public static PlanningUnit from(String value) {
        for (PlanningUnit planningUnit : values()) {
            if (planningUnit.unit.equalsIgnoreCase(value) || planningUnit.name().equalsIgnoreCase(value)) {
                return planningUnit;
            }
        }
        throw new IllegalArgumentException("Unknown planning unit: " + value);
    }
}
