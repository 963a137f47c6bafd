package com.alnono.roadmap.common.rest.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of numbers as sent to the client, e.g. a velocity per sprint.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestDoubleArray {

    @XmlElement
    private double[] values;

    private RestDoubleArray() {
    }

    public RestDoubleArray(double[] values) {
        this.values = values;
    }

    public double[] getValues() {
        return values;
    }
}
