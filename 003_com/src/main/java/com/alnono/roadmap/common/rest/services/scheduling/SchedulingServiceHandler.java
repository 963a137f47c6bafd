/*
 * Declares the plan-scoped scheduling REST operations, each guarded by plan read access, and
 * implements them on top of Scheduling. Triggering starts a calculation and then reports exactly
 * as the state query does. Cancelling and the state query both look up the plan's calculation,
 * answer 404 when there is none, and otherwise run a callback under the calculation's lock. The
 * callback receives the current state and the transferable solution and builds the response. The
 * feature extension decides per request whether a server info provider is handed to that locked
 * call.
 */
package com.alnono.roadmap.common.rest.services.scheduling;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSolutionState;
import com.alnono.roadmap.common.rest.exceptions.PluginServerInfoProvider;
import com.alnono.roadmap.common.rest.exceptions.ServerInfoProvider;
import com.alnono.roadmap.common.scheduling.Calculation;
import com.alnono.roadmap.common.scheduling.CalculationState;
import com.alnono.roadmap.common.scheduling.ISolutionCallback;
import com.alnono.roadmap.common.scheduling.Scheduling;

import javax.ws.rs.core.Response;

/**
 * Triggers, cancels and reports the scheduling calculation of a plan.
 *
 */
public interface SchedulingServiceHandler {

    @AuthorizedPlanReadAccess
    Response triggerScheduling(EntityContext<IPlan> entityContext) throws Exception;

    @AuthorizedPlanReadAccess
    Response cancelScheduling(EntityContext<IPlan> entityContext) throws Exception;

    @AuthorizedPlanReadAccess
    Response getSolutionState(EntityContext<IPlan> entityContext) throws Exception;


    /**
     * Holds no per-request state. Every response for an existing calculation is built inside
     * Calculation.withCalculationLock through an ISolutionCallback.
     */
    class Impl implements SchedulingServiceHandler {

        /**
         * Built once in the constructor and passed to the locked call only while error server
         * details are enabled.
         */
        private final ServerInfoProvider serverInfoProvider;
        private final FeatureExtension featureExtension;
        private final Scheduling scheduling;

        public Impl(ActiveObjectsUtilities activeObjectsUtilities, FeatureExtension featureExtension, Scheduling scheduling) {

            this.scheduling = scheduling;
            this.serverInfoProvider = new PluginServerInfoProvider(activeObjectsUtilities);
            this.featureExtension = featureExtension;
        }

        @Override
        public Response triggerScheduling(EntityContext<IPlan> entityContext) throws Exception {
            // The trigger's own result is not used. The response is built by reading the
            // calculation back, so a run that is still going is reported by its state alone.
            scheduling.triggerSolution(entityContext.getEntityId());
            return buildStateOrSolutionResponse(entityContext.getEntityId());
        }

        @Override
        public Response cancelScheduling(EntityContext<IPlan> entityContext) throws Exception {
            // The Optional is captured by the callback below, which calls cancel on the same
            // calculation that supplied the state.
            Optional<Calculation> calculation = scheduling.getSolutionForPlan(entityContext.getEntityId());

            if (!calculation.isPresent()) {
                return ResponseBuilder.notFound();
            } else {
                return getForCalculation(calculation.get(), new ISolutionCallback<Response>() {
                    @Override
                    public Response execute(RestSolutionState state, RestSchedulingSolution transferrableSolution) {
                        // Only an IN_PROGRESS run is cancelled. The reply keeps the observed
                        // solution version but replaces the state with the one cancel() returns.
                        // Any other state, including DONE, is returned unchanged with 200.
                        if (state.getState() == CalculationState.IN_PROGRESS) {
                            // kill the calculation
                            CalculationState cancellationState = calculation.get().cancel();
                            return ResponseBuilder.ok(new RestSolutionState(state.getSolutionVersion(), cancellationState));
                        } else {
                            // nothing to do
                            return ResponseBuilder.ok(state);
                        }
                    }
                });
            }
        }

        @Override
        public Response getSolutionState(EntityContext<IPlan> entityContext) throws Exception {
            return buildStateOrSolutionResponse(entityContext.getEntityId());
        }

        /**
         * Chooses the reply by state. DONE returns the full solution with 200. UNKNOWN gives 404,
         * the same as having no calculation. Any other state returns only the state object with
         * 200.
         */
        private Response buildStateOrSolutionResponse(final String planId) {
            Optional<Calculation> calculation = scheduling.getSolutionForPlan(planId);

            if (!calculation.isPresent()) {
                return ResponseBuilder.notFound();
            } else {
                return getForCalculation(calculation.get(), new ISolutionCallback<Response>() {
                    @Override
                    public Response execute(RestSolutionState state, RestSchedulingSolution transferrableSolution) {
                        if (state.getState() == CalculationState.DONE) {
                            return ResponseBuilder.ok(transferrableSolution);
                        } else if (state.getState() == CalculationState.UNKNOWN) {
                            // not existing
                            return ResponseBuilder.notFound();
                        } else {
                            // only state
                            return ResponseBuilder.ok(state);
                        }
                    }
                });
            }
        }

        /**
         * Both callbacks go through withCalculationLock, so the state and the solution they see
         * are read under the calculation's lock. The provider is wrapped in an Optional only while
         * error server details are enabled, and is absent otherwise.
         */
        private Response getForCalculation(Calculation calculation, ISolutionCallback<Response> callback) {

            Optional<ServerInfoProvider> serverInfoProvider =
                    featureExtension.isErrorServerDetailsEnabled() ? Optional.<ServerInfoProvider>fromNullable(this.serverInfoProvider) : Optional.<ServerInfoProvider>absent();

            return calculation.withCalculationLock(serverInfoProvider, callback);
        }
    }
}
