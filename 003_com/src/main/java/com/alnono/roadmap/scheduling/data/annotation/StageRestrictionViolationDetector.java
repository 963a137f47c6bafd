/*
 * Checks whether a work item's stage demands can be covered under a cap on how many resources may
 * work on one stage. For each resource pool of the assignment, every specified stage is tested by
 * searching combinations of the pool's distinct resource type sets whose union contains all types
 * the stage needs. One pool passing all stages clears the item. If none does, a
 * ResourceCountRestrictionViolation is reported.
 */
package com.alnono.roadmap.scheduling.data.annotation;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.common.primitives.Ints;
import com.alnono.roadmap.scheduling.data.assignment.AssignmentRestriction;
import com.alnono.roadmap.scheduling.data.assignment.IResourcePool;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmUtils;

import java.util.List;
import java.util.Set;

import org.uncommons.maths.combinatorics.CombinationGenerator;

public class StageRestrictionViolationDetector implements IStageRestrictionViolationDetector
{

    /**
     * Upper bound on resources combined per stage; before use it is clamped to int range and to
     * the number of distinct type sets.
     */
    private final long maxResourcesPerStage;


    public StageRestrictionViolationDetector(long maxResourcesPerStage)
    {
        this.maxResourcesPerStage = maxResourcesPerStage;
    }


    @Override
    public Optional<IScheduleViolation> tryFindRestrictionViolation(String workItemId, IAggregatedWorkPackage workDemand,
                AssignmentRestriction assignment)
    {
        // With no pools the loop is skipped and the violation is always returned.
        for (IResourcePool pool : assignment.getResourcePools())
        {
            Set<IWorkResource> resources = pool.getResources();
            if (isAssignmentPossible(resources, workDemand))
            {
                return Optional.absent();
            }
        }
        IScheduleViolation scheduleViolation = new ResourceCountRestrictionViolation(workItemId);
        return Optional.of(scheduleViolation);
    }


    private boolean isAssignmentPossible(Set<IWorkResource> resources, IAggregatedWorkPackage workDemand)
    {
        List<IProcessingStage> stages = workDemand.getSpecifiedStages();
        for (IProcessingStage stage : stages)
        {
            // Assumes every specified stage has a work package; an absent Optional here makes get
            // throw IllegalStateException.
            IProcessingStageWorkPackage stageDemand = workDemand.getWorkPackageForStage(stage).get();
            if (!isAssignmentPossible(resources, stageDemand))
            {
                return false;
            }
        }
        return true;
    }


    private boolean isAssignmentPossible(Set<IWorkResource> resources, IProcessingStageWorkPackage stageDemand)
    {
        Set<Set<IResourceType>> typeSubsets = extractTypeSubsets(resources);
        // Only combinations of exactly k sets are tried, which suffices because adding sets only
        // grows the union. Example: type sets {A},{B},{C}, cap 2, demand {A,C}: k=2, the
        // combination {A,B} fails, {A,C} covers the demand, so the result is true.
        CombinationGenerator<Set<IResourceType>> combinator = new CombinationGenerator<Set<IResourceType>>(typeSubsets,
                    Math.min(typeSubsets.size(), Ints.saturatedCast(maxResourcesPerStage)));
        while (combinator.hasMore())
        {
            List<Set<IResourceType>> combination = combinator.nextCombinationAsList();
            Set<IResourceType> allAvailables = RmUtils.mergeToSet(combination);
            if (allAvailables.containsAll(stageDemand.getResourceTypes()))
            {
                return true;
            }
        }
        return false;
    }


    private Set<Set<IResourceType>> extractTypeSubsets(Set<IWorkResource> resources)
    {
        // Collecting into a set drops resources with identical type sets, so two equally skilled
        // resources count as one candidate.
        Set<Set<IResourceType>> sets = Sets.newHashSet();
        for (IWorkResource resource : resources)
        {
            Set<IResourceType> resourceTypes = resource.getResourceTypes();
            sets.add(resourceTypes);
        }
        return sets;
    }

}
