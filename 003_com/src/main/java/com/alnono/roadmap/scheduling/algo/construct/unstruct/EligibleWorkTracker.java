/*
 * Tracks, for each processing stage of an item, how much work can be scheduled at each time step,
 * held as a mutable step function per stage. createInstance makes the first stage's full demand
 * eligible from the lower time bound and leaves later stages at zero. After each scheduled piece,
 * updateAndGetFreedTimeStep removes the done amount from its stage and, through
 * FreedWorkCalculator, adds the freed share of the next stage from a freed time step onward.
 * getTimeStepForEligible then finds where a stage has enough eligible work.
 */
package com.alnono.roadmap.scheduling.algo.construct.unstruct;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.scheduling.data.processing.IProcessingStage;
import com.alnono.roadmap.scheduling.data.work.IAggregatedWorkPackage;
import com.alnono.roadmap.scheduling.data.work.IProcessingStageWorkPackage;
import com.alnono.util.function.IIntegerInterval;
import com.alnono.util.function.IMutableDiscreteStepFunction;
import com.alnono.util.function.IntegerInterval;
import com.alnono.util.function.StepFunctionTroveListImpl;

import java.util.List;
import java.util.Map;

class EligibleWorkTracker {

    final IAggregatedWorkPackage inputPackage;
    final int upperTimeBound;
    final boolean stageTransitionEnforced;
    private final FreedWorkCalculator freedWorkCalculator;
    /**
     * The constructor stores the given map itself, and its functions are changed in place by
     * updateAndGetFreedTimeStep.
     */
    final Map<IProcessingStage, IMutableDiscreteStepFunction> eligibleWorkFunctions;

    EligibleWorkTracker(Map<IProcessingStage, IMutableDiscreteStepFunction> eligibleWorkFunctions, IAggregatedWorkPackage inputPackage,
            int upperTimeBound, boolean stageTransitionEnforced, FreedWorkCalculator freedWorkCalculator) {
        this.eligibleWorkFunctions = eligibleWorkFunctions;
        this.inputPackage = inputPackage;
        this.upperTimeBound = upperTimeBound;
        this.stageTransitionEnforced = stageTransitionEnforced;
        this.freedWorkCalculator = freedWorkCalculator;
    }

    Optional<EligibleEntry> getTimeStepForEligible(float minimumValue, IProcessingStage stage) {
        IMutableDiscreteStepFunction eligibilityFunction = eligibleWorkFunctions.get(stage);
        // Asks the stage's function for a time step holding at least minimumValue of eligible
        // work; absent means no such step was found.
        Optional<Integer> eligibleTimeStep = eligibilityFunction.getXWhereYGeq(minimumValue, 0);
        if (!eligibleTimeStep.isPresent()) {
            return Optional.absent();
        }

        float amount = eligibilityFunction.getAt(eligibleTimeStep.get()); // this is important, it could be more than
        // minimum value
        EligibleEntry entry = new EligibleEntry(eligibleTimeStep.get(), amount);
        return Optional.of(entry);
    }

    Optional<Integer> updateAndGetFreedTimeStep(IProcessingStageWorkPackage doneWork, IIntegerInterval workInterval,
            IMutableAggregatedWorkPackage openPackage) {
        IProcessingStage doneStage = doneWork.getProcessingStage();
        float doneAmount = doneWork.getAmount();
        IMutableDiscreteStepFunction eligibilityFunction = eligibleWorkFunctions.get(doneStage);
        // Done work leaves the eligible pool at every step in [0, upperTimeBound], so it can't be
        // picked again at any time.
        eligibilityFunction.add(new IntegerInterval(0, upperTimeBound), -doneAmount);
        Optional<Map.Entry<IProcessingStage, Float>> nextStage = freedWorkCalculator.calculateFreedForStage(doneStage,
                doneAmount, openPackage);

        if (nextStage.isPresent()) {
            float freedForStage = nextStage.get().getValue();
            IProcessingStage freedStage = nextStage.get().getKey();
            IMutableDiscreteStepFunction freeEligibilityFunction = eligibleWorkFunctions.get(freedStage);
            // The freed share becomes eligible only from the freed time step up to the upper
            // bound, and that step is returned to the caller.
            int freedTimeStep = calculateFreedTimeStep(workInterval);
            freeEligibilityFunction.add(new IntegerInterval(freedTimeStep, upperTimeBound), freedForStage);
            return Optional.of(freedTimeStep);
        }

        return Optional.absent();
    }

    private int calculateFreedTimeStep(IIntegerInterval workInterval) {
        // With an enforced transition, the next stage may start only after the work ends, so
        // interval [5,9] gives 10; otherwise it may start alongside the work, at 5.
        int end = workInterval.getEnd();
        if (stageTransitionEnforced) {
            return end + 1;
        }
        return workInterval.getStart();
    }

    static EligibleWorkTracker createInstance(IUnstructuredItemSchedulingProblem problem) {
        Map<IProcessingStage, IMutableDiscreteStepFunction> functions = Maps.newHashMap();
        List<IProcessingStage> specifiedStages = problem.getWorkDemand().getSpecifiedStages();

        // first step is only time bound
        IProcessingStage firstStage = specifiedStages.get(0);

        float firstStageDemand = problem.getWorkDemand()
                .getWorkPackageForStage(firstStage)
                .get()
                .getAmount();
        StepFunctionTroveListImpl firstFunction = new StepFunctionTroveListImpl(firstStageDemand);
        // Subtracts the first stage's demand before the lower time bound. Demand 8 with lower
        // bound 3 gives 0 eligible at steps 0 to 2 and 8 from step 3. The length check skips this
        // for an empty interval such as [0,-1] at lower bound 0.
        IntegerInterval offset = new IntegerInterval(0, problem.getLowerTimeBound() - 1);
        if (offset.getLength() > 0) {
            firstFunction.add(offset, -firstStageDemand);
        }
        functions.put(firstStage, firstFunction);

        for (int i = 1; i < specifiedStages.size(); i++) {
            // Later stages start with nothing eligible until an earlier stage frees work for them.
            functions.put(specifiedStages.get(i), new StepFunctionTroveListImpl(0.0F));
        }

        EligibleWorkTracker instance = new EligibleWorkTracker(
                functions,
                problem.getWorkDemand(),
                problem.getUpperTimeBound(),
                problem.isStageTransitionEnforced(),
                FreedWorkCalculator.createInstance(problem.getWorkDemand()));
        return instance;
    }
}
