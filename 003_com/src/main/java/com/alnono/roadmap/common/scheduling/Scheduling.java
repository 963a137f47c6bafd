package com.alnono.roadmap.common.scheduling;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.extensions.analytics.CalculationAnalytics;
import com.alnono.roadmap.common.scheduling.entities.SchedulingPlanFactory;

import java.util.concurrent.ConcurrentMap;

/**
 * Holds the latest calculation of every plan. Triggering starts a new calculation unless the
 * latest one is for the plan's current scheduling version and still running or done. A calculation
 * counts as cancelled for the solver once its calculation was cancelled.
 */
public class Scheduling implements CalculationVitalityHandler {

    private final SchedulingPlanFactory planFactory;
    private final CalculationExecutor calculationExecutor;
    private final CalculationProcessProvider<FullContentSchedulingPlan> calculationProcessProvider;
    private final CalculationAnalytics analytics;

    private final ConcurrentMap<String, Calculation> calculationsByPlan = Maps.newConcurrentMap();

    public Scheduling(SchedulingPlanFactory planFactory, CalculationExecutor calculationExecutor,
            CalculationProcessProvider<FullContentSchedulingPlan> calculationProcessProvider, CalculationAnalytics analytics) {
        this.planFactory = planFactory;
        this.calculationExecutor = calculationExecutor;
        this.calculationProcessProvider = calculationProcessProvider;
        this.analytics = analytics;
    }

    /**
     * @throws PersistenceException when no plan has the id
     */
    public synchronized Calculation triggerSolution(String planId) throws PersistenceException {
        FullContentSchedulingPlan plan = planFactory.create(planId);
        if (plan == null) {
            throw new PersistenceException("No plan with id " + planId);
        }
        Calculation latest = calculationsByPlan.get(planId);
        if (latest != null && Objects.equal(latest.getSchedulingVersion(), plan.getSchedulingVersion())
                && latest.getFuture() != null && !latest.isCancelled()
                && (latest.getTransferableSolution() != null || !latest.getFuture().isDone())) {
            return latest;
        }
        Calculation calculation = new Calculation(calculationExecutor, calculationProcessProvider, this, analytics, plan);
        calculationsByPlan.put(planId, calculation);
        calculation.calculate();
        return calculation;
    }

    public Optional<Calculation> getSolutionForPlan(String planId) {
        return Optional.fromNullable(calculationsByPlan.get(planId));
    }

    @Override
    public boolean cancelled(String calculationId) {
        for (Calculation calculation : calculationsByPlan.values()) {
            if (calculation.getCalculationId().equals(calculationId)) {
                return calculation.isCancelled();
            }
        }
        // a calculation replaced by a newer one of its plan is no longer wanted
        return true;
    }

    @Override
    public void heartbeat(String calculationId) {
        // the calculations are held in memory; a running one needs no keep-alive
    }
}
