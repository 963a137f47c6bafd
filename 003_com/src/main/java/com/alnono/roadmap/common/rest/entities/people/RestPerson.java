/*
 * The JSON/XML form of a plan's person, holding the id, title, details and optional external id.
 * The plan is kept only on the Java side and set by setPlan after construction. Presence and
 * absence intervals and abilities always come back empty, so code reading scheduling data from a
 * RestPerson sees none.
 */
package com.alnono.roadmap.common.rest.entities.people;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.SchedulingAbility;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A person of a plan as sent and received. Abilities and presence or absence intervals are stored
 * apart, once the person is stored, so a person built here has none.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestPerson extends RestTitledEntity implements IPerson {

    @XmlElement
    private String details;

    @XmlElement
    private String externalId;

    /**
     * Transient, so it is never sent or read and stays null until setPlan is called, whether the
     * person was built by the constructor or unmarshalled.
     */
    @XmlTransient
    private IPlan plan;

    /**
     * Used by JAXB, which fills the fields directly because access is by field.
     */
    private RestPerson() {
    }

    public RestPerson(String id, String title, String details, String externalId) {
        this.id = id;
        this.title = title;
        this.details = details;
        this.externalId = externalId;
    }

    @Override
    public String getDetails() {
        return details;
    }

    @Override
    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public IPlan getPlan() {
        return plan;
    }

    public void setPlan(IPlan plan) {
        this.plan = plan;
    }

    @Override
    public Optional<String> getExternalId() {
        // A null or missing external id comes back as an absent Optional rather than null.
        return Optional.fromNullable(externalId);
    }

    @Override
    public List<SchedulingInterval> getPresenceIntervals() {
        // A new empty list on every call, so adding to the returned list has no effect on this
        // person.
        return Lists.newArrayList();
    }

    @Override
    public List<SchedulingInterval> getAbsenceIntervals() {
        return Lists.newArrayList();
    }

    @Override
    public Optional<SchedulingAbility> getAbilityForSkill(String skillId) {
        // Absent for every skill id, and for every stage id below, since no abilities are held
        // here.
        return Optional.absent();
    }

    @Override
    public Optional<SchedulingAbility> getAbilityForStage(String stageId) {
        return Optional.absent();
    }
}
