/*
 * The JSON/XML form of a person's place in a team: id, version, availability and sort order. The
 * person and team links are transient and set through their setters, and getPersonId reads through
 * the person link. Availability intervals always come back as an empty list.
 */
package com.alnono.roadmap.common.rest.entities.people;

import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.SchedulingAvailability;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A person's place in a team as sent and received. Availability intervals are stored apart, once
 * the resource is stored, so a resource built here has none.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestResource implements IResource {

    @XmlElement
    private String id;

    /**
     * Null from the public constructor; set by setVersion or by unmarshalling.
     */
    @XmlElement
    private Long version;

    @XmlElement
    private Double availability;

    /**
     * There is no setter and the public constructor leaves it null, so only unmarshalling fills
     * it.
     */
    @XmlElement
    private Long sortOrder;

    /**
     * Not sent or read, like the team link below; both stay null until their setters are called.
     */
    @XmlTransient
    private IPerson person;

    @XmlTransient
    private ITeam team;

    private RestResource() {
    }

    public RestResource(String id, Double availability) {
        this.id = id;
        this.availability = availability;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Long getVersion() {
        return version;
    }

    @Override
    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public Double getAvailability() {
        return availability;
    }

    @Override
    public void setAvailability(Double availability) {
        this.availability = availability;
    }

    @Override
    public IPerson getPerson() {
        return person;
    }

    @Override
    public void setPerson(IPerson person) {
        this.person = person;
    }

    @Override
    public String getPersonId() {
        // Derived from the person link rather than stored, so it is null until setPerson is
        // called, even when the sent data named a person.
        return person != null ? person.getId() : null;
    }

    @Override
    public ITeam getTeam() {
        return team;
    }

    @Override
    public void setTeam(ITeam team) {
        this.team = team;
    }

    @Override
    public List<SchedulingAvailability> getAvailabilityIntervals() {
        // A fresh empty list on each call; changes to it are lost.
        return Lists.newArrayList();
    }

    @Override
    public Long getSortOrder() {
        return sortOrder;
    }
}
