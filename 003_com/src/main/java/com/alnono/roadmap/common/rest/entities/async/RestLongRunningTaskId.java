/*
 * Wraps the id of a long running task so it is sent as an object.
 */
package com.alnono.roadmap.common.rest.entities.async;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The id under which the client polls a long running task.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestLongRunningTaskId {

    @XmlElement
    private String id;

    /**
     * Only the binding uses this; it can call a private no-argument constructor.
     */
    private RestLongRunningTaskId() {
    }

    public RestLongRunningTaskId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
