/*
 * A team's velocity settings as sent and received: velocity, its change per sprint and whether it
 * follows absences. All three are boxed, so each may be null.
 */
package com.alnono.roadmap.common.rest.entities.people;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A team's velocity, its change per sprint and whether it follows the members' absences; null
 * values clear the setting.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestVelocitySettings {

    @XmlElement
    private Double velocity;

    @XmlElement
    private Double incrementalAdjustment;

    /**
     * Boolean rather than boolean, so a missing value stays null instead of becoming false.
     */
    @XmlElement
    private Boolean autoAdjustToAbsences;

    /**
     * Used by JAXB when unmarshalling.
     */
    private RestVelocitySettings() {
    }

    public RestVelocitySettings(Double velocity, Double incrementalAdjustment, Boolean autoAdjustToAbsences) {
        this.velocity = velocity;
        this.incrementalAdjustment = incrementalAdjustment;
        this.autoAdjustToAbsences = autoAdjustToAbsences;
    }

    public Double getVelocity() {
        return velocity;
    }

    public Double getIncrementalAdjustment() {
        return incrementalAdjustment;
    }

    public Boolean getAutoAdjustToAbsences() {
        return autoAdjustToAbsences;
    }
}
