/*
 * A plan's schedule as sent to clients. The factory passes in the assignments and a map from work
 * item id to violation code, and the constructor turns each entry into a RestWorkItemViolation.
 * The query methods scan every assignment linearly and collect ids into new hash sets, so each
 * result is unordered and holds no duplicates. setMetaData adds the solver timings after
 * construction; until then both are null.
 */
package com.alnono.roadmap.common.rest.entities.scheduling;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The schedule of a plan as sent to clients: its assignments, the violation of each work item,
 * the zero instant and the timings of the calculation.
 */
@XmlRootElement(name = "solution")
@XmlAccessorType(XmlAccessType.NONE)
public class RestSchedulingSolution {

    @XmlElement
    private String planId;

    @XmlElement
    private Long solutionVersion;

    /**
     * A primitive millisecond instant; getLength counts days from it.
     */
    @XmlElement
    private long zeroInstant;

    /**
     * Set only by the full constructor or by unmarshalling; every query method iterates it.
     */
    @XmlElement
    private Set<RestSchedulingAssignment> assignments;

    /**
     * Starts empty so the constructor can append to it.
     */
    @XmlElement
    private List<RestWorkItemViolation> violations = Lists.newArrayList();

    /**
     * Both timings stay null until setMetaData is called.
     */
    @XmlElement
    private Long solverCreationTime;

    @XmlElement
    private Long solveTime;

    RestSchedulingSolution() {
    }

    RestSchedulingSolution(String planId, Long solutionVersion, long zeroInstant, Set<RestSchedulingAssignment> assignments,
            Map<String, String> violations) {
        this.planId = planId;
        this.solutionVersion = solutionVersion;
        this.zeroInstant = zeroInstant;
        this.assignments = assignments;
        // One violation per map entry; with a hash map the order of the resulting list is not
        // defined.
        for (Map.Entry<String, String> violation : violations.entrySet()) {
            this.violations.add(new RestWorkItemViolation(violation.getKey(), violation.getValue()));
        }
    }

    public String getPlanId() {
        return planId;
    }

    public Long getSolutionVersion() {
        return solutionVersion;
    }

    public long getZeroInstant() {
        return zeroInstant;
    }

    public Set<RestSchedulingAssignment> getAssignments() {
        return assignments;
    }

    public List<RestWorkItemViolation> getViolations() {
        return violations;
    }

    /**
     * Takes primitive longs, which are boxed into the nullable fields.
     */
    public void setMetaData(long solverCreationTime, long solveTime) {
        this.solverCreationTime = solverCreationTime;
        this.solveTime = solveTime;
    }

    /**
     * The number of days from the zero instant to the end of the last assignment.
     */
    public Long getLength() {
        // Starting at the zero instant means assignments ending earlier cannot make the length
        // negative, and no assignments give 0.
        long end = zeroInstant;
        for (RestSchedulingAssignment assignment : assignments) {
            end = Math.max(end, assignment.getEnd());
        }
        // Integer division drops any part day: with the zero instant at 0 and a last end at
        // 302400000 ms (three and a half days), the result is 302400000 / 86400000 = 3.
        return (end - zeroInstant) / (24L * 60 * 60 * 1000);
    }

    /**
     * Resource ids of all assignments whose team id is in teamIds; an empty collection matches
     * nothing, unlike the filters of getWorkItemIdsForDateRange.
     */
    public Set<String> getResourceIdsForTeamIds(Collection<String> teamIds) {
        Set<String> resourceIds = Sets.newHashSet();
        for (RestSchedulingAssignment assignment : assignments) {
            if (teamIds.contains(assignment.getTeamId())) {
                resourceIds.add(assignment.getResourceId());
            }
        }
        return resourceIds;
    }

    public Set<String> getWorkItemIdsForResourceIds(Collection<String> resourceIds) {
        Set<String> itemIds = Sets.newHashSet();
        for (RestSchedulingAssignment assignment : assignments) {
            if (resourceIds.contains(assignment.getResourceId())) {
                itemIds.add(assignment.getWorkItemId());
            }
        }
        return itemIds;
    }

    /**
     * An item with work in several releases is counted once if any of them is in releaseIds.
     */
    public Set<String> getWorkItemIdsForReleaseIds(Collection<String> releaseIds) {
        Set<String> itemIds = Sets.newHashSet();
        for (RestSchedulingAssignment assignment : assignments) {
            if (releaseIds.contains(assignment.getReleaseId())) {
                itemIds.add(assignment.getWorkItemId());
            }
        }
        return itemIds;
    }

    /**
     * The items with work between from and to (null for open), narrowed to the given releases,
     * resources and stages where these are given and not empty.
     */
    public Set<String> getWorkItemIdsForDateRange(@Nullable Long from, @Nullable Long to, @Nullable Collection<String> releaseIds,
            @Nullable Collection<String> resourceIds, @Nullable Collection<String> stageIds) {
        Set<String> itemIds = Sets.newHashSet();
        for (RestSchedulingAssignment assignment : assignments) {
            // Overlap test with an exclusive end: an assignment with start 0 and end 86400000 is
            // excluded when from is 86400000, because its end is not greater than from, but
            // included when to is 0, because its start is not after to.
            if ((from == null || assignment.getEnd() > from) && (to == null || assignment.getStart() <= to)
                    && matches(releaseIds, assignment.getReleaseId()) && matches(resourceIds, assignment.getResourceId())
                    && matches(stageIds, assignment.getStageId())) {
                itemIds.add(assignment.getWorkItemId());
            }
        }
        return itemIds;
    }

    private static boolean matches(@Nullable Collection<String> ids, String id) {
        // A null or empty filter accepts every id, so omitting a filter and passing an empty one
        // give the same result.
        return ids == null || ids.isEmpty() || ids.contains(id);
    }

    /**
     * Package access lets the factory fill the violation map that the constructor later reads.
     */
    static Map<String, String> newViolationMap() {
        return Maps.newHashMap();
    }

    /**
     * The violation code of a work item.
     */
    @XmlAccessorType(XmlAccessType.NONE)
    public static class RestWorkItemViolation {

        @XmlElement
        private String workItemId;

        /**
         * The violation type as a string, produced by the factory with toString.
         */
        @XmlElement
        private String type;

        /**
         * Used by JAXB; both fields stay null.
         */
        RestWorkItemViolation() {
        }

        RestWorkItemViolation(String workItemId, String type) {
            this.workItemId = workItemId;
            this.type = type;
        }
    }
}
