/*
 * Holds the id, version and title that titled REST entities share, bound to and from XML field by
 * field.
 */
package com.alnono.roadmap.common.rest.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Id, version and title shared by the titled REST entities; sent as their own fields.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class RestTitledEntity {

    /**
     * Has no setter; subclasses or the field-level binding fill it.
     */
    @XmlElement
    protected String id;

    @XmlElement
    protected Long version;

    @XmlElement
    protected String title;

    public String getId() {
        return id;
    }

    public Long getVersion() {
        return version;
    }

    /**
     * Lets a caller put the new version on an entity after a change.
     */
    public void setVersion(Long version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
