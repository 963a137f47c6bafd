package com.alnono.roadmap.common.rest.services.workitems.move;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.rest.entities.common.RestRank;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Moves a work item below a new parent ("-1" or none: no parent), optionally ranked among its new
 * siblings and with the values it must not inherit from the new parent.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkItemMoveRequest {

    @XmlElement
    private String newParentId;

    @XmlElement
    private RestRank rank;

    @XmlElement
    private Set<String> inheritanceRestriction;

    public WorkItemMoveRequest() {
    }

    public WorkItemMoveRequest(String newParentId, RestRank rank, Set<String> inheritanceRestriction) {
        this.newParentId = newParentId;
        this.rank = rank;
        this.inheritanceRestriction = inheritanceRestriction;
    }

    public String getNewParentId() {
        return newParentId;
    }

    public Optional<RestRank> getRank() {
        return Optional.fromNullable(rank);
    }

    public Optional<Set<String>> getInheritanceRestriction() {
        return Optional.fromNullable(inheritanceRestriction);
    }
}
