package com.alnono.roadmap.common.rest.entities.workitems;

import com.alnono.roadmap.common.data.entities.workitems.IEstimate;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An estimate as sent and received: the amount and, for a stage or skill estimate, the id of the
 * stage or skill it is for.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestEstimate implements IEstimate {

    @XmlElement
    private String targetId;

    @XmlElement
    private Double estimate;

    private RestEstimate() {
    }

    public RestEstimate(Double estimate) {
        this.estimate = estimate;
    }

    public RestEstimate(int targetId, Double estimate) {
        this.targetId = String.valueOf(targetId);
        this.estimate = estimate;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public Double getEstimate() {
        return estimate;
    }
}
