/*
 * Computes each @Ignore method of AOWorkItem for a stored work item row. Type checks read the type
 * column, and relation getters hand back the referenced rows or their ids. Collections such as
 * children, prerequisites, resources, stream team restrictions and extension links are queried on
 * each call from the rows that point at this item, and estimates are rebuilt by EstimateBlock on
 * each call. Nothing is cached, so two calls can see different data if rows change in between.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingEstimate;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemType;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.AOStreamToTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.EstimateBlock;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import net.java.ao.EntityManager;

public class AOWorkItemImpl extends AOIdentifiableImpl<IWorkItem> {

    private final AOWorkItem workItem;

    public AOWorkItemImpl(AOWorkItem workItem) {
        super(workItem);
        this.workItem = workItem;
    }

    public WorkItemType getWorkItemType() {
        return WorkItemType.fromType(workItem.getType());
    }

    public boolean isInitiative() {
        // Compares the stored type with the initiative constant; a null type is not an initiative.
        return WorkItems.Types.INITIATIVE.equals(workItem.getType());
    }

    /**
     * Initiatives are the top of the hierarchy.
     */
    public boolean canHaveParent() {
        return !isInitiative();
    }

    public String getParentId() {
        // Returns null instead of absent, because the interface returns a plain string.
        return AOQueries.idOf(workItem.getAOParent()).orNull();
    }

    public IWorkItem getParent() {
        return workItem.getAOParent();
    }

    public void setParent(IWorkItem parent) {
        // The callback stores the AOWorkItem row resolved by setExplicitRelation as the parent
        // column.
        setExplicitRelation(parent, AOWorkItem.class, new IRelationCallback<AOWorkItem>() {
            @Override
            public void apply(AOWorkItem dbRelation) {
                workItem.setAOParent(dbRelation);
            }
        });
    }

    public IPlan getPlan() {
        return workItem.getAOPlan();
    }

    public void setPlan(IPlan plan) {
        setExplicitRelation(plan, AOPlan.class, new IRelationCallback<AOPlan>() {
            @Override
            public void apply(AOPlan dbRelation) {
                workItem.setAOPlan(dbRelation);
            }
        });
    }

    public List<IWorkItem> getChildren() {
        // Children are the rows whose parent column is this item, ordered as findSorted returns
        // them.
        return Lists.<IWorkItem>newArrayList(AOQueries.findSorted(entityManager(), AOWorkItem.class, "aoparent", workItem));
    }

    public Set<String> getChildIds() {
        // A linked set keeps the children's order while dropping repeated ids.
        Set<String> ids = Sets.newLinkedHashSet();
        for (IWorkItem child : getChildren()) {
            ids.add(child.getId());
        }
        return ids;
    }

    public List<String> getPrerequisites() {
        // Adds one id per dependency row, in query order. A prerequisite listed twice appears
        // twice, and an item with no dependency rows gives an empty list.
        List<String> ids = Lists.newArrayList();
        for (AODependency dependency : AOQueries.findBy(entityManager(), AODependency.class, "aoworkitem", workItem)) {
            ids.add(dependency.getAOPrerequisite().getId());
        }
        return ids;
    }

    /**
     * The planned (not the replanning) resource assignments.
     */
    public Set<String> getResources() {
        Set<String> ids = Sets.newLinkedHashSet();
        for (AOResourceAssignment assignment : AOQueries.findBy(entityManager(), AOResourceAssignment.class, "aoworkitem", workItem)) {
            // A null replanning flag counts as planned, so such rows are included.
            if (!Boolean.TRUE.equals(assignment.getReplanning())) {
                ids.add(assignment.getAOResource().getId());
            }
        }
        return ids;
    }

    public Optional<ISprint> getSprint() {
        // Wraps the row itself as ISprint; absent when no sprint is stored.
        return Optional.<ISprint>fromNullable(workItem.getAOSprint());
    }

    public Optional<String> getSprintId() {
        return AOQueries.idOf(workItem.getAOSprint());
    }

    public Optional<String> getTeamId() {
        return AOQueries.idOf(workItem.getAOTeam());
    }

    public Optional<String> getStreamId() {
        return AOQueries.idOf(workItem.getAOStream());
    }

    public Optional<String> getReleaseId() {
        return AOQueries.idOf(workItem.getAORelease());
    }

    /**
     * The teams the item's stream is restricted to; empty when the item has no stream or the
     * stream takes any team.
     */
    public Set<String> getStreamTeamRestrictions() {
        Set<String> ids = Sets.newLinkedHashSet();
        // Without a stream there is nothing to look up. Otherwise, each stream-to-team row of that
        // stream adds its team's id.
        if (workItem.getAOStream() != null) {
            for (AOStreamToTeam streamToTeam : AOQueries.findBy(entityManager(), AOStreamToTeam.class, "aostream", workItem.getAOStream())) {
                ids.add(streamToTeam.getAOTeam().getId());
            }
        }
        return ids;
    }

    public List<AOExtensionLink> getExtensionLinks() {
        return AOQueries.findBy(entityManager(), AOExtensionLink.class, "aoworkitem", workItem);
    }

    public IEstimateBlock getCurrentEstimates() {
        // Both flags false: neither replanning nor original rows.
        return EstimateBlock.read(entityManager(), workItem, false, false);
    }

    public IEstimateBlock getOriginalEstimates() {
        // Original rows that are not also replanning rows.
        return EstimateBlock.read(entityManager(), workItem, false, true);
    }

    public Optional<SchedulingEstimate> getTotalEstimate() {
        // Re-wrapped via orNull because a Guava Optional<IEstimate> is not an
        // Optional<SchedulingEstimate>, even though each IEstimate is accepted as a
        // SchedulingEstimate.
        return Optional.<SchedulingEstimate>fromNullable(getCurrentEstimates().getTotal().orNull());
    }

    public Optional<IEstimate> getEstimateForStage(String stageId) {
        // Reads all estimate rows again on each call. A caller needing several lookups can read
        // one block with getCurrentEstimates and query that block.
        return getCurrentEstimates().getEstimateForStage(stageId);
    }

    public Optional<IEstimate> getEstimateForSkill(String skillId) {
        return getCurrentEstimates().getEstimateForSkill(skillId);
    }

    private EntityManager entityManager() {
        // Queries run on the entity manager that loaded this row.
        return workItem.getEntityManager();
    }
}
