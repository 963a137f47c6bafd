/*
 * Skill data exchanged over REST and used through the ISkill interface. JAXB writes the percentage
 * and sort order, while the owning stage is @XmlTransient and must be attached with setStage after
 * unmarshalling. getStageId is derived from that link, so it stays null until a stage is set.
 */
package com.alnono.roadmap.common.rest.entities.skills;

import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A skill of a stage as sent and received; a new one has no id and no sort order yet.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestSkill extends RestTitledEntity implements ISkill {

    @XmlElement
    private Double percentage;

    @XmlElement
    private Long sortOrder;

    @XmlTransient
    private IStage stage;

    /**
     * Private constructor used by JAXB when reading a skill from a request.
     */
    private RestSkill() {
    }

    public RestSkill(String id, String title, Double percentage) {
        this.id = id;
        this.title = title;
        this.percentage = percentage;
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
    public IStage getStage() {
        return stage;
    }

    @Override
    public void setStage(IStage stage) {
        this.stage = stage;
    }

    @Override
    public String getStageId() {
        // Null-safe: a skill not yet linked to a stage reports no stage id instead of throwing.
        return stage != null ? stage.getId() : null;
    }

    /**
     * No setter exists, so the sort order is only filled by unmarshalling and is null for skills
     * built with the constructor.
     */
    @Override
    public Long getSortOrder() {
        return sortOrder;
    }
}
