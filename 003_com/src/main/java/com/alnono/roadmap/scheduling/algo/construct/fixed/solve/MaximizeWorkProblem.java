/*
 * Builds, for one work slot, the model of how much effort each resource may spend on each piece of
 * work, and checks whether a solution covers all demand. create walks the slot's item problems in
 * sorted order and feeds each item to a Builder. The Builder collects items, resources, decision
 * variables and demand maps keyed by id, and build hands them to the BaseProblem constructor.
 * Decision variables get consecutive indexes as they are created, so sorting items, resources and
 * types fixes where each variable lands. Demands are keyed by item id, and for activity sets also
 * by stage task id.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.assignment.IResourcePool;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.IStageTask;
import com.alnono.roadmap.scheduling.data.work.IUnstructuredItem;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encodes the following problem: Given a set of work items and a time slot,
 * decide how much effort of the items should be scheduled for each resource
 * type/person. The goal is to maximize the amount of work scheduled in this
 * slot, given the demand of all items.
 */
class MaximizeWorkProblem extends BaseProblem {

    private static final Log LOGGER = Log.with(MaximizeWorkProblem.class);

    MaximizeWorkProblem(Set<DecisionVariable> decisionVariables, List<IProcessingItem> items,
                        List<IWorkResource> resources, IWorkSlot workSlot, Map<String, ? extends PositivePrimitivesMap<IResourceType>> demands) {
        super(decisionVariables, items, workSlot, resources, demands);
    }

    /**
     * Counts only the work decision variables stored by the base problem.
     */
    @Override
    int getVariableCount() {
        return allWorkDecisionVariables.size();
    }


    /**
     * Returns a live Guava filtered view rather than a copy, so later changes to
     * allWorkDecisionVariables show through. Matching is by resource id string, so two resource
     * objects with the same id share the limit.
     */
    @Override
    Set<DecisionVariable> getLimitedVariablesForResource(final String resourceId) {
        return Sets.filter(allWorkDecisionVariables, new Predicate<DecisionVariable>() {
            @Override
            public boolean apply(DecisionVariable decisionVariable) {
                return resourceId.equals(decisionVariable.getResource().getId());
            }
        });
    }

    /**
     * Compares total item demand with the sum of all solution values, within 0.01 to absorb float
     * rounding. Example: demands 3 and 2.5 give 5.5, so a solution summing to 5.495 is complete
     * and one summing to 5.4 is not. Only the totals are compared, not how the work is split
     * across items or resources.
     */
    boolean isCompleteSolution(float[] solution) {
        LOGGER.debug("check if solution complete: %s", Arrays.toString(solution));

        float sum = 0.0f;
        for (IProcessingItem item : items) {
            sum += item.getWorkDemand().getDemand();
        }

        if (Math.abs(sum - RmUtils.sum(solution)) < 0.01f) {
            LOGGER.debug("solution is complete");
            return true;
        }

        LOGGER.debug("solution is not complete");
        return false;
    }

    /**
     * Items are added in the order RmSortableUtils.sort gives the slot's item problems, which
     * fixes the order of decision variables and so their indexes. Items whose pools do not match
     * the slot group are dropped inside tryAddProcessingItem.
     */
    static MaximizeWorkProblem create(IWorkSlot workSlot, FixedSlotsAssignmentProblem slotsAssignmentProblem) {
        LOGGER.debug("create max work problem for slot %s and problem: %s", workSlot, slotsAssignmentProblem);

        Builder itemsAndResourcesBuilder = new Builder(workSlot);
        List<FixedSlotItemAssignmentProblem> sortedAssignmentProblemsForSlot = RmSortableUtils.sort(slotsAssignmentProblem.getAssignmentProblemsForSlot(workSlot));
        for (FixedSlotItemAssignmentProblem itemProblem : sortedAssignmentProblemsForSlot) {
            itemsAndResourcesBuilder.tryAddProcessingItem(itemProblem.getItem());
        }
        return itemsAndResourcesBuilder.build();
    }

    Map<String, ? extends PositivePrimitivesMap<IResourceType>> getDemands() {
        return demands;
    }

    /**
     * Accumulates state across tryAddProcessingItem calls, so build belongs after the last item is
     * added; it passes on the collections gathered up to that point.
     */
    static class Builder {
        private final IWorkSlot workSlot;
        private Set<IWorkResource> allResources = Sets.newHashSet();
        private List<IProcessingItem> items = Lists.newArrayList();
        private Set<DecisionVariable> decisionVariables = Sets.newHashSet();
        /**
         * Keys are item ids for unstructured items and activity sets, and stage task ids for stage
         * tasks.
         */
        private Map<String, MutablePositivePrimitivesMap<IResourceType>> demands = Maps.newHashMap();

        Builder(IWorkSlot workSlot) {
            this.workSlot = workSlot;
        }

        /**
         * An item is accepted only when one of its restriction's resource pools has the slot's
         * group id, and that pool's resource group then bounds which resources get variables.
         * Returns this for chaining, also when the item is skipped.
         */
        Builder tryAddProcessingItem(IProcessingItem item) {
            Optional<IResourcePool> pool = RmIdentifiableUtils.tryFindElementWithId(workSlot.getGroupId(), item.getAssignmentRestriction().getResourcePools());
            if (!pool.isPresent()) {
                LOGGER.warn("resource pool not available - ignoring item %s", item.getId());
                return this;
            }

            // Items of an unknown type still reach items and allResources here but get no decision
            // variables or demands.
            this.items.add(item);

            // All resources of the restriction are collected, not only those in the slot's group.
            allResources.addAll(item.getAssignmentRestriction().getResources());

            // decision variables: create variables for all combinations of
            // resources available for the work item, it's stages and the
            // resources capable of doing the work
            if (item instanceof IActivitySet) {
                IActivitySet activitySet = (IActivitySet) item;
                addStructuredDecisionVariables(activitySet, pool.get().getResourceGroup());
                for (IActivity activity : activitySet.getActivities()) {
                    addStructuredDemands(activitySet, activity);
                }
            } else if (item instanceof IUnstructuredItem) {
                addUnstructuredDecisionVariables((IUnstructuredItem) item, pool.get().getResourceGroup());
                demands.put(item.getId(), RmCollectionUtils.newMutablePositiveMap(item.getWorkDemand().getPositiveTypeAmounts()));
            } else {
                LOGGER.warn("unknown implementation of processing item: %s", item.getId());
            }

            return this;
        }

        /**
         * Each activity's own amounts go under the activity set id, so several activities in one
         * set are merged there by add, while each stage task gets its own entry. Example:
         * activities needing A:3 and A:2 put both amounts under the set id.
         */
        private void addStructuredDemands(IActivitySet activitySet, IActivity activity) {
            addDemand(activitySet.getId(), activity.getPositiveTypeAmounts());
            for (IStageTask stageTask : activity.getStageTasks()) {
                addDemand(stageTask.getId(), stageTask.getPositiveTypeAmounts());
            }
        }

        /**
         * Empty amount maps are skipped, so an id with no positive demand has no entry at all. A
         * repeated id merges the new amounts into the existing mutable map instead of replacing
         * it.
         */
        private void addDemand(String id, PositivePrimitivesMap<IResourceType> positiveTypeAmounts) {
            if (!positiveTypeAmounts.isEmpty()) {
                if (!demands.containsKey(id)) {
                    demands.put(id, RmCollectionUtils.newMutablePositiveMap(positiveTypeAmounts));
                } else {
                    demands.get(id).add(positiveTypeAmounts);
                }
            }
        }

        /**
         * For each activity, stage-task variables target the stage task id and use the stage
         * task's restriction. Variables for the activity's own work target the set id and use the
         * set's restriction. Types come from intersecting what the resource can do with the keys
         * of the demand, so a resource with no matching type yields no variable.
         */
        private void addStructuredDecisionVariables(IActivitySet item, IResourceGroup resourceGroup) {
            for (IActivity activity : item.getActivities()) {
                for (IStageTask stageTask : activity.getStageTasks()) {
                    for (IWorkResource resource : getSortedAvailableResources(stageTask.getAssignmentRestriction(), resourceGroup)) {
                        for (IResourceType resourceType : RmSortableUtils.sort(Sets.intersection(resource.getResourceTypes(), stageTask.getPositiveTypeAmounts().keySet()))) {
                            // The index is the count of variables created before, giving 0, 1, 2
                            // and so on in creation order as long as each add grows the set.
                            DecisionVariable decisionVariable = new DecisionVariable(resource, resourceType, item, stageTask.getId(), decisionVariables.size(), resourceGroup, activity.getProcessingStage());
                            decisionVariables.add(decisionVariable);
                            LOGGER.debug("add decision variable for stage task: %s", decisionVariable);
                        }
                    }
                }
                // decision variables for the activity's own work demand, assigned to the activity set
                for (IWorkResource resource : getSortedAvailableResources(item.getAssignmentRestriction(), resourceGroup)) {
                    for (IResourceType resourceType : RmSortableUtils.sort(Sets.intersection(resource.getResourceTypes(), activity.getPositiveTypeAmounts().keySet()))) {
                        DecisionVariable decisionVariable = new DecisionVariable(resource, resourceType, item, item.getId(), decisionVariables.size(), resourceGroup, activity.getProcessingStage());
                        decisionVariables.add(decisionVariable);
                        LOGGER.debug("add decision variable activity: %s", decisionVariable);
                    }
                }
            }
        }

        /**
         * Creates one variable per resource, specified stage and shared resource type, all
         * targeting the item id. The stage is recorded, so the same resource can work on several
         * stages of the item.
         */
        private void addUnstructuredDecisionVariables(IUnstructuredItem item, IResourceGroup resourceGroup) {
            for (IWorkResource resource : getSortedAvailableResources(item.getAssignmentRestriction(), resourceGroup)) {
                for (IProcessingStage stage : item.getSpecifiedStages()) {
                    for (IResourceType resourceType : getSortedAvailableResourceTypes(item, stage, resource)) {
                        DecisionVariable decisionVariable = new DecisionVariable(resource, resourceType, item, item.getId(), decisionVariables.size(), resourceGroup, stage);
                        decisionVariables.add(decisionVariable);
                        LOGGER.debug("add decision variable: %s", decisionVariable);
                    }
                }
            }
        }

        private List<IResourceType> getSortedAvailableResourceTypes(IProcessingItem item, IProcessingStage stage, IWorkResource resource) {
            // Each specified stage must have a work package, since Optional.get throws
            // IllegalStateException otherwise.
            IProcessingStageWorkPackage stagePackage = item.getWorkPackageForStage(stage).get();
            return RmSortableUtils.sort(Sets.intersection(stagePackage.getResourceTypes(), resource.getResourceTypes()));
        }

        /**
         * Only resources both allowed by the restriction and in the slot's group qualify, and
         * sorting keeps the order in which variables are created repeatable.
         */
        private static List<IWorkResource> getSortedAvailableResources(AssignmentRestriction restriction, IResourceGroup resourceGroup) {
            return RmSortableUtils.sort(Sets.intersection(restriction.getResources(), resourceGroup.getResources()));
        }

        MaximizeWorkProblem build() {
            return new MaximizeWorkProblem(decisionVariables, items, RmSortableUtils.sort(allResources), workSlot, demands);
        }
    }
}
