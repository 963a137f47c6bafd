/*
 * Request body of a team assignment: a set of team ids filled by JAXB, with a toString that
 * appends the set.
 */
package com.alnono.roadmap.common.rest.services.streams.teams;

import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The teams that work on a stream; they replace its current teams.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class StreamTeamAssignmentRequest {

    /**
     * Null when the body omits it; TeamsAvailableValidator reports that case as no-teams-given.
     */
    @XmlElement
    private Set<String> teamIds;

    public StreamTeamAssignmentRequest() {
    }

    public StreamTeamAssignmentRequest(Set<String> teamIds) {
        this.teamIds = teamIds;
    }

    public Set<String> getTeamIds() {
        return teamIds;
    }

    @Override
    public String toString() {
        // Example: a set holding a and b prints as StreamTeamAssignmentRequest[a, b], in the set's
        // iteration order.
        return "StreamTeamAssignmentRequest" + teamIds;
    }
}
