/*
 * Carries a changed entity's id and version, and optional data, back to the client.
 */
package com.alnono.roadmap.common.rest.entities.common;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer to a change: the id and new version of the changed entity, with optional data.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ModificationResult {

    @XmlElement
    private Long version;

    @XmlElement
    private String id;

    /**
     * Typed Object so any payload can be attached; stays null unless setData is called.
     */
    @XmlElement
    private Object data;

    /**
     * Used by the binding to create an instance before it fills the fields.
     */
    public ModificationResult() {
    }

    public ModificationResult(Long version, String id) {
        this.version = version;
        this.id = id;
    }

    /**
     * Reads version and id once, when the object is built; later changes to the entity do not show
     * here.
     */
    public ModificationResult(IIdentifiable entity) {
        this(entity.getVersion(), entity.getId());
    }

    public Long getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
