/*
 * Request body that applies one team and resource assignment to many work items; the binding fills
 * both fields directly, since there are no setters.
 */
package com.alnono.roadmap.common.rest.entities.assignment;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One assignment for a list of work items.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestBulkTeamResourceAssignment {

    /**
     * Ids of the work items that all receive the same assignment.
     */
    @XmlElement
    private List<String> ids;

    @XmlElement
    private RestTeamResourceAssignment assignment;

    public List<String> getIds() {
        return ids;
    }

    public RestTeamResourceAssignment getAssignment() {
        return assignment;
    }
}
