/*
 * Immutable value whose constructor sets three strings once and whose getters return them
 * unchanged.
 */
package com.alnono.roadmap.common.data.persistence.ao.port;

/**
 * An exported plan: its id, its name and the export document.
 */
public class PlanXml {

    private final String planId;

    private final String planName;

    /**
     * Holds the whole export document as one string.
     */
    private final String planXml;

    public PlanXml(String planId, String planName, String planXml) {
        this.planId = planId;
        this.planName = planName;
        this.planXml = planXml;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanXml() {
        return planXml;
    }
}
