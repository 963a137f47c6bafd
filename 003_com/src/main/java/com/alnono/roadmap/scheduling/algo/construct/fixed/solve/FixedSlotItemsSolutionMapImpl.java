/*
 * Stores the result for one work slot as a map from processing item to the assignments it
 * received, plus warnings and violations. Three static factories fill it: from a complete
 * maximize-work LP result, from an overbook distribution result with a warning for every item, or
 * with empty assignments and one complexity violation per item. Assignment queries merge all
 * per-item sets and then filter them. Start, end, length and overlap queries go straight to the
 * slot.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.annotation.ComplexityViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleViolation;
import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.RmCollectionUtils;
import com.alnono.util.function.IIntegerInterval;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
class FixedSlotItemsSolutionMapImpl implements FixedSlotItemsSolution {

    private final IWorkSlot slot;

    /**
     * In the LP-built cases only items with a value of at least 0.01 are passed to addToKeyedSets,
     * while the complexity factory maps every item to an empty set.
     */
    private final Map<IProcessingItem, Set<FixedSlotWorkAssignment>> workAssignments;

    private final Set<IScheduleWarning> warnings;

    private final Set<IScheduleViolation> violations;

    FixedSlotItemsSolutionMapImpl(IWorkSlot workSlot, Map<IProcessingItem, Set<FixedSlotWorkAssignment>> workAssignments, Set<IScheduleWarning> warnings, Set<IScheduleViolation> violations) {
        this.slot = workSlot;
        this.workAssignments = workAssignments;
        this.warnings = warnings;
        this.violations = violations;
    }

    @Override
    public Set<IProcessingItem> getProcessingItems() {
        return workAssignments.keySet();
    }

    @Override
    public IWorkSlot getWorkSlot() {
        return slot;
    }

    @Override
    public IResourceGroup getResourceGroup() {
        // Uses the first item key, then the first resource pool of its assignment restriction, so
        // the result depends on that single item. With no keys, iterator().next() throws
        // NoSuchElementException.
        return workAssignments.keySet().iterator().next().getAssignmentRestriction().getResourcePools().iterator().next().getResourceGroup();
    }

    @Override
    public Set<FixedSlotWorkAssignment> getWorkAssignments(final String assignmentId) {
        // Guava Sets.filter returns a view, so the predicate runs when the result is iterated or
        // queried. assignmentId must be non-null because equals is called on it.
        return Sets.filter(getWorkAssignments(), new Predicate<FixedSlotWorkAssignment>() {
            @Override
            public boolean apply(FixedSlotWorkAssignment fixedSlotWorkAssignment) {
                return assignmentId.equals(fixedSlotWorkAssignment.getItemId());
            }
        });
    }

    @Override
    public Set<FixedSlotWorkAssignment> getWorkAssignments() {
        // Combines all per-item sets through RmCollectionUtils.getMergedSet on each call, and both
        // filtered queries start from this result.
        return RmCollectionUtils.getMergedSet(workAssignments.values());
    }

    @Override
    public Set<FixedSlotWorkAssignment> getWorkAssignmentsForStage(final String assignmentId, final String stageId) {
        return Sets.filter(getWorkAssignments(), new Predicate<FixedSlotWorkAssignment>() {
            @Override
            public boolean apply(FixedSlotWorkAssignment fixedSlotWorkAssignment) {
                // Both the item id and the stage id must match, and equals is called on each
                // argument.
                return assignmentId.equals(fixedSlotWorkAssignment.getItemId()) && stageId.equals(fixedSlotWorkAssignment.getProcessingStage().getId());
            }
        });
    }

    @Override
    public Set<IScheduleWarning> getWarnings() {
        return warnings;
    }

    @Override
    public Set<IScheduleViolation> getViolations() {
        return violations;
    }

    @Override
    public int getStart() {
        return slot.getStart();
    }

    @Override
    public int getEnd() {
        return slot.getEnd();
    }

    @Override
    public int getLength() {
        return slot.getLength();
    }

    @Override
    public boolean contains(int value) {
        return slot.contains(value);
    }

    @Override
    public Optional<IIntegerInterval> getOverlappingInterval(IIntegerInterval interval) {
        return slot.getOverlappingInterval(interval);
    }

    /**
     * Every item gets a ComplexityViolation and an empty assignment set. getProcessingItems
     * therefore still lists all items, but no work is scheduled and no warnings are added.
     */
    public static FixedSlotItemsSolution createTooComplexViolationSolution(MaximizeWorkProblem problem) {
        Set<IScheduleViolation> complexityViolation = Sets.newHashSet();
        for (IProcessingItem item : problem.getItems()) {
            complexityViolation.add(new ComplexityViolation(item.getId()));
        }
        Map<IProcessingItem, Set<FixedSlotWorkAssignment>> assignmentMap = Maps.newHashMap();
        for (IProcessingItem item : problem.getItems()) {
            assignmentMap.put(item, Sets.<FixedSlotWorkAssignment>newHashSet());
        }
        return new FixedSlotItemsSolutionMapImpl(problem.getWorkSlot(), assignmentMap, Sets.<IScheduleWarning>newHashSet(), complexityViolation);
    }

    /**
     * Absent when problem.isCompleteSolution rejects the LP values, and the solver then turns to
     * the overbook or complexity path. Otherwise no warnings or violations are attached.
     */
    public static Optional<FixedSlotItemsSolution> tryCreateCompleteSolution(MaximizeWorkProblem problem, float[] solution) {
        if (problem.isCompleteSolution(solution)) {
            return Optional.<FixedSlotItemsSolution>of(new FixedSlotItemsSolutionMapImpl(problem.getWorkSlot(), getWorkAssignmentMap(problem.getWorkDecisionVariables(), solution, problem.getWorkSlot()), Sets.<IScheduleWarning>newHashSet(), Sets.<IScheduleViolation>newHashSet()));
        }
        return Optional.absent();
    }

    /**
     * Every item of the problem gets an OverbookedWarning regardless of its own values, and no
     * violations are recorded.
     */
    public static FixedSlotItemsSolutionMapImpl create(DistributeOverbookProblem problem, float[] solution) {
        return new FixedSlotItemsSolutionMapImpl(problem.getWorkSlot(), getWorkAssignmentMap(problem.getWorkDecisionVariables(), solution, problem.getWorkSlot()), createWarningsForAllItems(problem.getItems()), Sets.<IScheduleViolation>newHashSet());
    }

    /**
     * Reads each decision variable's value at getIndex in the solution array and wraps it in a
     * FixedSlotWorkAssignmentImpl, grouped under the variable's item. Example: values 0.005 and
     * 2.5 for two variables of item A give A one assignment of 2.5 units. Skipping values under
     * 0.01 also keeps the assignment constructor's check from throwing.
     */
    private static Map<IProcessingItem, Set<FixedSlotWorkAssignment>> getWorkAssignmentMap(Collection<DecisionVariable> decisionVariables, float[] solution, IWorkSlot workSlot) {
        Map<IProcessingItem, Set<FixedSlotWorkAssignment>> assignmentMap = Maps.newHashMap();
        for (DecisionVariable itemVar : decisionVariables) {
            // values below this threshold count as no assignment
            if (solution[itemVar.getIndex()] < 0.01F) {
                continue;
            }
            RmUtils.addToKeyedSets(assignmentMap, itemVar.getProcessingItem(), new FixedSlotWorkAssignmentImpl(itemVar, workSlot, solution[itemVar.getIndex()]));
        }
        return assignmentMap;
    }

    private static Set<IScheduleWarning> createWarningsForAllItems(List<IProcessingItem> items) {
        Set<IScheduleWarning> warnings = Sets.newHashSet();
        for (IProcessingItem item : items) {
            warnings.add(new OverbookedWarning(item.getId()));
        }
        return warnings;
    }
}
