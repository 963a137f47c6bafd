/*
 * Holds the shared data of a fixed-slot LP: decision variables, items, resources, the work slot
 * and the demand per assignment and resource type. Solvers read it through query methods that
 * filter or group the variable set on every call instead of caching. Subclasses set the
 * coefficient-vector length and choose which variables count against resource availability, so one
 * base serves different column layouts.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmIdentifiableUtils;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class BaseProblem {

    /**
     * Every query below scans this set, and its iteration order decides the order of
     * getAssignmentIds.
     */
    final Set<DecisionVariable> allWorkDecisionVariables;

    final List<IProcessingItem> items;

    final List<IWorkResource> resources;

    final IWorkSlot workSlot;

    /**
     * Keyed by assignment id, then by resource type; getType expects an entry for each pair it is
     * asked about.
     */
    final Map<String, ? extends PositivePrimitivesMap<IResourceType>> demands;

    BaseProblem(Set<DecisionVariable> decisionVariables, List<IProcessingItem> items, IWorkSlot workSlot, List<IWorkResource> resources,
            Map<String, ? extends PositivePrimitivesMap<IResourceType>> demands) {
        this.allWorkDecisionVariables = decisionVariables;
        this.items = items;
        this.workSlot = workSlot;
        this.resources = resources;
        this.demands = demands;
    }

    IWorkSlot getWorkSlot() {
        return workSlot;
    }

    Set<DecisionVariable> getWorkDecisionVariables() {
        return allWorkDecisionVariables;
    }

    List<IWorkResource> getResources() {
        return resources;
    }

    List<IProcessingItem> getItems() {
        return items;
    }

    /**
     * Demanded amount of one resource type for one assignment, used as the right-hand side of the
     * solver's equality rows.
     */
    float getType(String assignmentId, IResourceType typeId) {
        return demands.get(assignmentId).get(typeId);
    }

    float getResourceValue(String id) {
        // Availability is read at this problem's slot index, so one resource can give different
        // capacities in different slots.
        return getResource(id).getRestrictedAvailability(workSlot.getIndex());
    }

    private IWorkResource getResource(String id) {
        // The id is expected to be among this problem's resources.
        return RmIdentifiableUtils.tryFindElementWithId(id, resources).get();
    }

    Set<DecisionVariable> getVariablesItemTypeResources(final String assignmentId, final String typeId, final Set<String> resourceIds) {
        // Returns Guava's live filtered view, which reflects later changes to the variable set and
        // is re-evaluated on each iteration; the type is matched by its id string, not by object.
        return Sets.filter(allWorkDecisionVariables, new Predicate<DecisionVariable>() {
            @Override
            public boolean apply(DecisionVariable decisionVariable) {
                return assignmentId.equals(decisionVariable.getAssignmentId()) && typeId.equals(decisionVariable.getResourceType().getId())
                        && resourceIds.contains(decisionVariable.getResource().getId());
            }
        });
    }

    List<String> getAssignmentIds() {
        // A linked set drops repeated assignment ids and keeps the order in which each was first
        // seen.
        LinkedHashSet<String> assignmentIds = Sets.newLinkedHashSet();

        for (DecisionVariable variables : allWorkDecisionVariables) {
            assignmentIds.add(variables.getAssignmentId());
        }

        return Lists.newArrayList(assignmentIds);
    }

    Map<IResourceType, Set<DecisionVariable>> getTypeVariablesForAssignmentId(String assignmentId) {
        // Groups by resource type in a HashMap, so the order of the types is unspecified; an
        // unknown assignment id gives an empty map.
        Map<IResourceType, Set<DecisionVariable>> typeToVariables = Maps.newHashMap();

        for (DecisionVariable variable : allWorkDecisionVariables) {
            if (variable.getAssignmentId().equals(assignmentId)) {
                RmUtils.addToKeyedSets(typeToVariables, variable.getResourceType(), variable);
            }
        }

        return typeToVariables;
    }

    abstract Set<DecisionVariable> getLimitedVariablesForResource(String resourceId);

    abstract int getVariableCount();

}
