package com.alnono.roadmap.common.data.generator.template;

/**
 * The template a plan was created from.
 */
public enum PlanTemplate {
    BLANK;

    /**
     * Reads the name regardless of case; an unknown name is an IllegalArgumentException.
     */
    public static PlanTemplate parse(String name) {
        return valueOf(name.trim().toUpperCase());
    }
}
