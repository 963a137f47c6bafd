/*
 * Collects one work item's estimate rows for a single mode into three groups: one total, the stage
 * estimates and the skill estimates. read scans every estimate row of the item and keeps those
 * whose flags match. add then sorts each kept row by target type into a value snapshot of its
 * estimate and target id.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate;

import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import net.java.ao.EntityManager;

/**
 * The estimates of one work item in one mode, read from the estimate rows.
 */
public class EstimateBlock implements IEstimateBlock {

    /**
     * Stays absent unless a matching row has a target type other than stage or skill.
     */
    private Optional<IEstimate> total = Optional.absent();

    private final List<IEstimate> stages = Lists.newArrayList();

    private final List<IEstimate> skills = Lists.newArrayList();

    public static EstimateBlock read(EntityManager entityManager, AOWorkItem workItem, boolean replanning,
                                     boolean original) {
        EstimateBlock block = new EstimateBlock();
        for (AOEstimate row : AOQueries.findBy(entityManager, AOEstimate.class, "aoworkitem", workItem)) {
            // A null flag counts as false. With replanning=false and original=false, a row whose
            // flags are both null is kept, while a row with original=true is not.
            if (Objects.equal(Boolean.TRUE.equals(row.getReplanning()), replanning)
                    && Objects.equal(Boolean.TRUE.equals(row.getOriginal()), original)) {
                block.add(row);
            }
        }
        return block;
    }

    private void add(AOEstimate row) {
        final Double estimate = row.getEstimate();
        // The integer target id becomes its decimal string, e.g. 42 becomes "42", so it can be
        // compared with string ids.
        final String targetId = row.getTargetId() == null ? null : String.valueOf(row.getTargetId());
        IEstimate value = new IEstimate() {
            @Override
            public String getTargetId() {
                return targetId;
            }

            @Override
            public Double getEstimate() {
                return estimate;
            }
        };
        if ("stage".equals(row.getTargetType())) {
            stages.add(value);
        } else if ("skill".equals(row.getTargetType())) {
            skills.add(value);
        } else {
            // Any other type, null included, counts as the total. If several such rows match, the
            // last one scanned wins.
            total = Optional.of(value);
        }
    }

    @Override
    public Optional<IEstimate> getTotal() {
        return total;
    }

    @Override
    public List<IEstimate> getStages() {
        return stages;
    }

    @Override
    public List<IEstimate> getSkills() {
        return skills;
    }

    @Override
    public Optional<IEstimate> getEstimateForStage(String stageId) {
        return find(stages, stageId);
    }

    @Override
    public Optional<IEstimate> getEstimateForSkill(String skillId) {
        return find(skills, skillId);
    }

    private static Optional<IEstimate> find(List<IEstimate> estimates, String targetId) {
        for (IEstimate estimate : estimates) {
            // The first estimate whose target equals the given id wins. Estimates without a target
            // are skipped, and a null id finds nothing.
            if (estimate.getTargetId() != null && estimate.getTargetId().equals(targetId)) {
                return Optional.of(estimate);
            }
        }
        return Optional.absent();
    }
}
