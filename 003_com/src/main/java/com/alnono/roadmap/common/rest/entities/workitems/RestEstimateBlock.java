/*
 * Groups a work item's estimates for REST: an optional total plus lists of stage and skill
 * estimates, each looked up by target id. The lists start empty, so a block with no estimates
 * answers lookups with absent instead of failing.
 */
package com.alnono.roadmap.common.rest.entities.workitems;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The estimates of a work item: a total and one per stage and per skill.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestEstimateBlock implements IEstimateBlock {

    @XmlElement
    private RestEstimate total;

    /**
     * Initialised to an empty list so that copies and lookups work even when no stage estimates
     * were added.
     */
    @XmlElement
    private List<RestEstimate> stages = Lists.newArrayList();

    @XmlElement
    private List<RestEstimate> skills = Lists.newArrayList();

    public void setTotal(RestEstimate total) {
        this.total = total;
    }

    @Override
    public Optional<IEstimate> getTotal() {
        // A missing total is reported as absent rather than null.
        return Optional.<IEstimate>fromNullable(total);
    }

    @Override
    public List<IEstimate> getStages() {
        // Returns a fresh list widened to IEstimate, so a caller that changes it does not alter
        // the block's own list.
        return Lists.<IEstimate>newArrayList(stages);
    }

    @Override
    public List<IEstimate> getSkills() {
        return Lists.<IEstimate>newArrayList(skills);
    }

    @Override
    public Optional<IEstimate> getEstimateForStage(String stageId) {
        return find(stages, stageId);
    }

    @Override
    public Optional<IEstimate> getEstimateForSkill(String skillId) {
        return find(skills, skillId);
    }

    /**
     * Linear scan returning the first estimate whose target id equals the given one; later
     * duplicates are ignored. equals is called on targetId, so a null targetId throws
     * NullPointerException, while estimates without a target id never match. Example: with stage
     * targets "3" and "7", find(stages, "7") returns the second and find(stages, "9") returns
     * absent.
     */
    private static Optional<IEstimate> find(List<RestEstimate> estimates, String targetId) {
        for (RestEstimate estimate : estimates) {
            if (targetId.equals(estimate.getTargetId())) {
                return Optional.<IEstimate>of(estimate);
            }
        }
        return Optional.absent();
    }
}
