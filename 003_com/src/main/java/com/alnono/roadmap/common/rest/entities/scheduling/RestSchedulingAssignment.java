/*
 * One assignment of a schedule, copied from a scheduling assignment by the package-private
 * constructor. With XmlAccessType.NONE, only fields marked @XmlElement are sent, and the values
 * are fixed after construction because there are no setters. The solution class filters these by
 * team, resource, release, stage and date through the getters.
 */
package com.alnono.roadmap.common.rest.entities.scheduling;

import com.alnono.roadmap.common.scheduling.retrafo.solution.ISchedulingAssignment;

import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One scheduled piece of work: start and end are instants (ms), the end being the start of the day
 * after the work; the work load is in the plan's planning unit.
 */
@XmlRootElement(name = "assignment")
@XmlAccessorType(XmlAccessType.NONE)
public class RestSchedulingAssignment {

    @XmlElement
    private String workItemId;

    @XmlElement
    private String resourceId;

    @XmlElement
    private String teamId;

    @XmlElement
    private String skillId;

    @XmlElement
    private String stageId;

    @XmlElement
    private String releaseId;

    @XmlElement
    private String streamId;

    /**
     * A primitive, so a missing value is 0 rather than null after unmarshalling.
     */
    @XmlElement
    private int sprintIndex;

    @XmlElement
    private long start;

    /**
     * Exclusive: work ending on a day has the start of the next day as its end.
     */
    @XmlElement
    private long end;

    @XmlElement
    private double workLoad;

    /**
     * Package-private, so only code in this package, such as the factory, can create assignments.
     */
    RestSchedulingAssignment() {
    }

    RestSchedulingAssignment(ISchedulingAssignment assignment) {
        this.workItemId = assignment.getWorkItemId();
        this.resourceId = assignment.getResourceId();
        this.teamId = assignment.getTeamId();
        this.skillId = assignment.getSkillId();
        this.stageId = assignment.getStageId();
        this.releaseId = assignment.getReleaseId();
        this.streamId = assignment.getStreamId();
        this.sprintIndex = assignment.getSprintIndex();
        // Both ends are read from the same work interval in milliseconds.
        this.start = assignment.getWorkInterval().getStartMillis();
        this.end = assignment.getWorkInterval().getEndMillis();
        this.workLoad = assignment.getWorkLoad();
    }

    /**
     * True when the collection contains this assignment's work item id, using the collection's own
     * contains.
     */
    public boolean isRelevantForWorkItem(Collection<String> workItemIds) {
        return workItemIds.contains(workItemId);
    }

    public String getWorkItemId() {
        return workItemId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getStageId() {
        return stageId;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public int getSprintIndex() {
        return sprintIndex;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public double getWorkLoad() {
        return workLoad;
    }
}
