package com.alnono.roadmap.common.rest.entities.plans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A day off of a plan's calendar, as listed in the plan configuration.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class RestNonWorkingDay {
}
