/*
 * Runs one scheduling calculation for a plan on an executor and tracks how it ends. calculate
 * submits a worker that builds a process from the provider and runs it. The worker then stores the
 * solution, an empty-plan solution or the exception, and releases the latch that calculate
 * returned; cancel interrupts the worker and releases the latch itself. A single lock object
 * guards the future, the solution and the error, so cancel, isCancelled and withCalculationLock
 * see a consistent state. A calculation starts only once: a second calculate after start throws,
 * while one after a stored solution returns an already open latch.
 */
package com.alnono.roadmap.common.scheduling;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.SchedulingPlan;
import com.alnono.roadmap.common.extensions.analytics.CalculationAnalytics;
import com.alnono.roadmap.common.extensions.analytics.PlanProperties;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolutionFactory;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSolutionState;
import com.alnono.roadmap.common.rest.exceptions.ServerInfoProvider;
import com.alnono.roadmap.common.scheduling.trafo.NoEstimatedWorkItemsDefinedException;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class Calculation
{

    private static final Log LOGGER = Log.with(Calculation.class);

    /**
     * Monitor shared by caller threads and the worker thread; every write of future,
     * transferableSolution and error happens while holding it.
     */
    private final Object lock = new Object();

    private final String calculationId;

    private final CalculationExecutor calculationExecutor;

    private final CalculationProcessProvider calculationProcessProvider;

    private final CalculationAnalytics analytics;

    private final SchedulingPlan plan;

    private final CalculationVitalityHandler vitalityHandler;

    /**
     * Set once in calculate; null means not yet started, which cancel rejects and getSolutionState
     * reports as UNKNOWN.
     */
    private Future<?> future;

    /**
     * Kept so cancel can count down the very latch that calculate handed to its caller.
     */
    private CountDownLatch calculationLatch;

    /**
     * Non-null means DONE: it takes precedence over error and future in getSolutionState, turns
     * later calculate calls into no-ops and makes cancel return DONE.
     */
    protected RestSchedulingSolution transferableSolution;

    /**
     * Exception caught by the worker's generic catch; while no solution exists it yields the ERROR
     * state with its message.
     */
    private Exception error;

    private boolean cancelled;

    public Calculation(CalculationExecutor calculationExecutor,
        CalculationProcessProvider calculationProcessProvider,
        CalculationVitalityHandler vitalityHandler,
        CalculationAnalytics analytics,
        SchedulingPlan plan)
    {
        // Generates a random UUID as the id; the other constructor takes a caller-supplied id,
        // which is also handed to the process and to the analytics events.
        this(UUID.randomUUID().toString(), calculationExecutor, calculationProcessProvider, vitalityHandler, analytics,
            plan);
    }

    public Calculation(String calculationId,
        CalculationExecutor calculationExecutor,
        CalculationProcessProvider calculationProcessProvider,
        CalculationVitalityHandler vitalityHandler,
        CalculationAnalytics analytics,
        SchedulingPlan plan)
    {
        this.calculationId = calculationId;
        this.calculationExecutor = calculationExecutor;
        this.calculationProcessProvider = calculationProcessProvider;
        this.analytics = analytics;
        this.plan = plan;
        this.vitalityHandler = vitalityHandler;
    }

    public CountDownLatch calculate()
    {
        // Uses a listener that ignores the result, for callers that only wait on the returned
        // latch.
        return calculate(new CalculationListener()
        {

            @Override
            public void completedWithResult(String planId, RestSchedulingSolution solution)
            {
            }
        });
    }

    public CountDownLatch calculate(final CalculationListener calculationListener)
    {
        // A finished calculation is not rerun; a latch with count 0 lets await return at once.
        if (transferableSolution != null)
        {
            LOGGER.warn("Calculate has been triggered on a complete calculation. Ignoring.");
            return new CountDownLatch(0);
        }

        analytics.publishCalculationStarted(calculationId, calculationProcessProvider.getMode().toString(),
            PlanProperties.createFromPlan(plan));
        // t1 is taken before the worker is queued, so the finished event and the Total log include
        // time spent waiting in the executor.
        final Long t1 = System.currentTimeMillis();
        final CountDownLatch latch = new CountDownLatch(1);
        synchronized (lock)
        {
            // Checked under the lock so two concurrent calls cannot both submit a worker.
            if (future != null)
            {
                throw new IllegalStateException("Calculation has already been started.");
            }

            LOGGER.info("[calculation]\tStarting solution calculation...");
            calculationLatch = latch;
            ExecutorService executorService = calculationExecutor.get();
            future = executorService.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Long t2 = System.currentTimeMillis();
                        CalculationProcess calculationProcess = calculationProcessProvider.create(plan, calculationId,
                            vitalityHandler);
                        CalculationResult result = calculationProcess.execute();
                        // cancel checks transferableSolution and calls future.cancel(true) under
                        // this same lock, so the two cannot interleave: either cancel finds the
                        // stored solution and reports DONE, or its interrupt is already set when
                        // the check below runs.
                        synchronized (lock)
                        {
                            Threading.testInterrupted();
                            transferableSolution = result.getResult();
                        }
                        // The listener and analytics run outside the lock, so a slow listener does
                        // not hold up cancel or state queries.
                        calculationListener.completedWithResult(plan.getId(), transferableSolution);
                        analytics.publishCalculationFinished(calculationId,
                            calculationProcessProvider.getMode().toString(),
                            PlanProperties.createFromPlan(plan), transferableSolution.getLength(),
                            System.currentTimeMillis() - t1, (long)transferableSolution.getAssignments().size());
                        LOGGER.info("[calculation]\tCreate solver:\t" + result.getSolverCreationTime() + "ms");
                        LOGGER.info("[calculation]\tSolve:\t\t" + result.getSolveTime() + "ms");
                        LOGGER.info("[calculation]\tCalculate:\t" + (System.currentTimeMillis() - t2) + "ms");
                        LOGGER.info("[calculation]\tTotal:\t\t" + (System.currentTimeMillis() - t1) + "ms");
                    }
                    catch (InterruptedException ex)
                    {
                        // Solution and error stay null; once the future is done, getSolutionState
                        // reports CANCELLED.
                        LOGGER.info("Calculation cancelled.");
                    }
                    catch (NoEstimatedWorkItemsDefinedException ex)
                    {
                        // A plan without estimated work items is not treated as an error: it gets
                        // a solution built from an EmptyPlanSolution, and the listener is still
                        // notified.
                        LOGGER.info(
                            "NoEstimatedWorkItemsDefinedException; trying to get lock to store empty solution...");
                        synchronized (lock)
                        {
                            LOGGER.info("Got lock, plan solution is now empty");
                            transferableSolution = RestSchedulingSolutionFactory.create(plan,
                                new EmptyPlanSolution(plan), null);
                        }
                        calculationListener.completedWithResult(plan.getId(), transferableSolution);
                    }
                    catch (Exception ex)
                    {
                        // Any other failure is stored rather than rethrown, so the latch below is
                        // still counted down and the state becomes ERROR.
                        LOGGER.error("Caught exception in scheduling algorithm.");
                        LOGGER.exception(ex, Log.LogLevel.ERROR);
                        synchronized (lock)
                        {
                            error = ex;
                        }
                    }
                    // Reached after the success path and after each catch block completes,
                    // releasing callers that wait on the latch.
                    latch.countDown();
                }
            });
        }
        return latch;
    }

    public CalculationState cancel()
    {
        synchronized (lock)
        {
            // already done
            if (transferableSolution != null)
            {
                return CalculationState.DONE;
            }

            // Cancelling requires a prior calculate; the solution check above runs first so that a
            // finished calculation reports DONE rather than CANCELLED.
            if (future == null)
            {
                throw new IllegalStateException("Calculation has not yet been started.");
            }
            // Only a future that is still pending or running is cancelled and reported to
            // analytics; otherwise the method just returns CANCELLED.
            if (!future.isDone())
            {
                // Analytics failures are logged and swallowed so they cannot stop the cancellation
                // below.
                try
                {
                    analytics.publishCalculationCancelled(calculationId,
                        calculationProcessProvider.getMode().toString(), PlanProperties.createFromPlan(plan));
                }
                catch (Throwable t)
                {
                    LOGGER.error("Failed to publish calculation cancelled event.");
                    LOGGER.exception(t, Log.LogLevel.ERROR);
                }
                future.cancel(true);
                // A task cancelled before it began never runs, so waiters are released here.
                calculationLatch.countDown();
            }
            return CalculationState.CANCELLED;
        }
    }

    public boolean isCancelled()
    {
        synchronized (lock)
        {
            // Derived from the state rather than from a flag: it is true when neither a solution
            // nor an error exists and the future is done, for example after cancel(true).
            return CalculationState.CANCELLED == getSolutionState();
        }
    }

    public <T> T withCalculationLock(Optional<ServerInfoProvider> serverInfoProvider, ISolutionCallback<T> execution)
    {
        synchronized (lock)
        {
            // The callback receives state and solution read under the lock, so it never sees a
            // solution paired with a stale state.
            return execution.execute(getState(serverInfoProvider), getTransferableSolution());
        }
    }

    public Long getSchedulingVersion()
    {
        return plan.getSchedulingVersion();
    }

    public RestSchedulingSolution getTransferableSolution()
    {
        return transferableSolution;
    }

    /**
     * Only the ERROR state carries details: the exception's message, or its simple class name when
     * the message is null, so a NullPointerException without a message gives
     * "NullPointerException".
     */
    private RestSolutionState getState(Optional<ServerInfoProvider> serverInfoProvider)
    {
        final RestSolutionState state;
        CalculationState calculationState = getSolutionState();
        if (calculationState == CalculationState.ERROR)
        {
            String errorString;
            if (error != null)
            {
                if (error.getMessage() != null)
                {
                    errorString = error.getMessage();
                }
                else
                {
                    errorString = error.getClass().getSimpleName();
                }
            }
            else
            {
                errorString = "Unknown error";
            }
            state = new RestSolutionState(serverInfoProvider, getSchedulingVersion(), calculationState, errorString,
                error);
        }
        else
        {
            state = new RestSolutionState(getSchedulingVersion(), calculationState);
        }
        return state;
    }

    /**
     * Checks in priority order: solution, then error, then future. A done future with neither
     * solution nor error means the worker was interrupted or cancelled, hence CANCELLED.
     */
    private CalculationState getSolutionState()
    {
        if (transferableSolution != null)
        {
            return CalculationState.DONE;
        }
        if (error != null)
        {
            return CalculationState.ERROR;
        }
        if (future != null)
        {
            if (!future.isDone())
            {
                return CalculationState.IN_PROGRESS;
            }
            return CalculationState.CANCELLED;

        }
        return CalculationState.UNKNOWN;
    }

    public String getCalculationId()
    {
        return calculationId;
    }

    public Future<?> getFuture()
    {
        return future;
    }

}
