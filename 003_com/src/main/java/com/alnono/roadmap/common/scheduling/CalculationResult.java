/*
 * Carries the outcome of one calculation: its id, the REST solution and the two timings. Impl
 * stores the four values in final fields set once by its constructor and returns them unchanged
 * from its getters, so none can be reassigned after creation. The timings are kept separate,
 * solver creation apart from solving.
 */
package com.alnono.roadmap.common.scheduling;

import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;

/**
 * The solution of one calculation with the time spent creating the solver and solving (ms).
 */
public interface CalculationResult {

    String getCalculationId();

    RestSchedulingSolution getResult();

    long getSolverCreationTime();

    long getSolveTime();

    class Impl implements CalculationResult {

        /**
         * Final fields, all set in the constructor; the result reference is held as given, with
         * nothing copied.
         */
        private final String calculationId;
        private final RestSchedulingSolution result;
        private final long solverCreationTime;
        private final long solveTime;

        public Impl(String calculationId, RestSchedulingSolution result, long solverCreationTime, long solveTime) {
            this.calculationId = calculationId;
            this.result = result;
            this.solverCreationTime = solverCreationTime;
            this.solveTime = solveTime;
        }

        @Override
        public String getCalculationId() {
            return calculationId;
        }

        @Override
        public RestSchedulingSolution getResult() {
            return result;
        }

        @Override
        public long getSolverCreationTime() {
            return solverCreationTime;
        }

        @Override
        public long getSolveTime() {
            return solveTime;
        }
    }
}
