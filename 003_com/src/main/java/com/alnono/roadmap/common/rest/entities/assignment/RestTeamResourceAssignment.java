/*
 * Carries a team id, an optional sprint id and resource ids, filled by the binding field by field
 * or through the constructor.
 */
package com.alnono.roadmap.common.rest.entities.assignment;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A team with, optionally, a sprint of it and resources of it; null values clear.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestTeamResourceAssignment {

    @XmlElement
    private String teamId;

    @XmlElement
    private String sprintId;

    @XmlElement
    private List<String> resourceIds;

    /**
     * Needed by the binding to create an instance before it sets the fields.
     */
    public RestTeamResourceAssignment() {
    }

    /**
     * Leaves sprintId null, which by the class rule clears the sprint.
     */
    public RestTeamResourceAssignment(String teamId, List<String> resourceIds) {
        this.teamId = teamId;
        this.resourceIds = resourceIds;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSprintId() {
        return sprintId;
    }

    public List<String> getResourceIds() {
        return resourceIds;
    }
}
