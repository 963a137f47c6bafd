/*
 * Stage data exchanged over REST and used through IStage. Color, percentage and sort order are
 * marshalled, while the skill list and the owning plan are @XmlTransient. A stage read from a
 * request therefore has null skills and a null plan: skills come only through the five-argument
 * constructor and the plan only through setPlan. The skills list is stored as given and the getter
 * returns that same reference, so callers share it with the stage.
 */
package com.alnono.roadmap.common.rest.entities.skills;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A stage of a plan and its skills as sent and received; a new one has no id and no sort order
 * yet.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestStage extends RestTitledEntity implements IStage {

    @XmlElement
    private String color;

    @XmlElement
    private Double percentage;

    @XmlElement
    private Long sortOrder;

    /**
     * Not marshalled, so after unmarshalling this is null and getSkills returns null, not an empty
     * list.
     */
    @XmlTransient
    private List<ISkill> skills;

    @XmlTransient
    private IPlan plan;

    /**
     * Private constructor used by JAXB unmarshalling.
     */
    private RestStage() {
    }

    public RestStage(String id, String title, String color, Double percentage, List<ISkill> skills) {
        this.id = id;
        this.title = title;
        this.color = color;
        this.percentage = percentage;
        this.skills = skills;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public Double getPercentage() {
        return percentage;
    }

    @Override
    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    @Override
    public IPlan getPlan() {
        return plan;
    }

    @Override
    public void setPlan(IPlan plan) {
        this.plan = plan;
    }

    /**
     * No setter exists; the sort order is only set by unmarshalling and stays null for stages
     * built with the constructor.
     */
    @Override
    public Long getSortOrder() {
        return sortOrder;
    }

    @Override
    public List<ISkill> getSkills() {
        return skills;
    }
}
