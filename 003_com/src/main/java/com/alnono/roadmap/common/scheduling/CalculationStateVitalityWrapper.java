/*
 * Adapts the vitality handler to the solver library's calculation-state interface for one
 * calculation id. Cancellation queries are answered by the handler's cancelled check, progress
 * reports become heartbeats, and listener registration is refused with a warning.
 */
package com.alnono.roadmap.common.scheduling;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.calculation.CalculationProgressListener;
import com.alnono.calculation.ProgressInformation;

class CalculationStateVitalityWrapper implements com.alnono.calculation.CalculationState
{

    private static final Log LOGGER = Log.with(CalculationStateVitalityWrapper.class);
    private final CalculationVitalityHandler vitalityHandler;
    private final String calculationId;

    CalculationStateVitalityWrapper(CalculationVitalityHandler vitalityHandler, final String calculationId)
    {
        this.vitalityHandler = vitalityHandler;
        this.calculationId = calculationId;
    }

    @Override
    public boolean isCancelled()
    {
        return vitalityHandler.cancelled(calculationId);
    }

    @Override
    public void setProgress(ProgressInformation progressInformation)
    {
        // The progress details are ignored; only the fact that a report arrived is forwarded, as a
        // heartbeat.
        vitalityHandler.heartbeat(calculationId);
    }

    @Override
    public void addListener(CalculationProgressListener callback)
    {
        LOGGER.warn("implementation does not support listener registration");
    }
}
