/*
 * Turns a person's presence and absence intervals into an optional step-wise presence function
 * built on a shared working-day function. Presence intervals are first filtered by IntervalUtils
 * against the instant of time step 0. If an open-ended presence interval exists or no intervals
 * remain, the resource is present by default and the absence creator supplies what to subtract.
 * Otherwise the presence creator builds a function from the bounded intervals and the resource is
 * unavailable outside them. An absent result means no presence function could be derived.
 */
package com.alnono.roadmap.common.scheduling.trafo.teams.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.people.SchedulingInterval;
import com.alnono.roadmap.common.scheduling.common.ITimeTransformer;
import com.alnono.roadmap.scheduling.data.group.TimeStepPresenceFunction;
import com.alnono.roadmap.scheduling.data.resources.DefaultAvailableResourcePresenceFunction;
import com.alnono.roadmap.scheduling.data.resources.DefaultUnavailableResourcePresenceFunction;
import com.alnono.roadmap.scheduling.data.resources.IStepWiseResourcePresence;
import com.alnono.util.function.BoundDiscreteBooleanFunction;

import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
class ResourcePresenceFunctionCreator {

    private static final Log LOGGER = Log.with(ResourcePresenceFunctionCreator.class);

    private final TimeStepPresenceFunction timeStepPresenceFunction;
    private final AbsenceFunctionCreator absenceFunctionCreator;
    private final PresenceFunctionCreator presenceFunctionCreator;
    /**
     * Instant of time step 0, taken from the time transformer in the convenience constructor,
     * against which presence intervals are filtered.
     */
    private final long zeroInstant;

    ResourcePresenceFunctionCreator(TimeStepPresenceFunction timeStepPresenceFunction, AbsenceFunctionCreator absenceFunctionCreator, PresenceFunctionCreator presenceFunctionCreator, long zeroInstant) {
        this.timeStepPresenceFunction = timeStepPresenceFunction;
        this.absenceFunctionCreator = absenceFunctionCreator;
        this.presenceFunctionCreator = presenceFunctionCreator;
        this.zeroInstant = zeroInstant;
    }

    /**
     * Builds both creators from the same transformer so that they share its time-step mapping with
     * the zero instant.
     */
    ResourcePresenceFunctionCreator(ITimeTransformer timeTransformer, TimeStepPresenceFunction timeStepPresenceFunction) {
        this(timeStepPresenceFunction, new AbsenceFunctionCreator(timeTransformer), new PresenceFunctionCreator(timeTransformer), timeTransformer.getInstant(0));
    }

    Optional<IStepWiseResourcePresence> createResourcePresenceFunction(List<? extends SchedulingInterval> presenceIntervals, List<? extends SchedulingInterval> absenceIntervals) {
        LOGGER.debug("create present function");
        // With every step of the working-day function disabled no presence can exist, so the
        // interval work is skipped entirely.
        if (timeStepPresenceFunction.isAllDisabled()) {
            return Optional.absent();
        }

        List<? extends SchedulingInterval> filteredPresenceIntervals = IntervalUtils.filterValidTimelyIntervals(presenceIntervals, zeroInstant);
        // Separates "no presence intervals given" from "intervals given but all filtered out". For
        // example, two intervals that are both dropped return absent, while an empty list
        // continues and is then treated as default present.
        if (!presenceIntervals.isEmpty() && filteredPresenceIntervals.isEmpty()) {
            LOGGER.debug("no valid presence intervals");
            return Optional.absent();
        }

        Optional<? extends SchedulingInterval> maxOpenPresenceFunction = IntervalUtils.getMaxOpenInterval(filteredPresenceIntervals);

        if (isDefaultPresent(filteredPresenceIntervals, maxOpenPresenceFunction)) {
            // The absence creator also gets the filtered presence intervals and the open interval;
            // a null result is wrapped by fromNullable as an absent absence function.
            BoundDiscreteBooleanFunction absenceFunction = absenceFunctionCreator.createAbsenceFunction(absenceIntervals, filteredPresenceIntervals, maxOpenPresenceFunction);
            DefaultAvailableResourcePresenceFunction availableFunction = new DefaultAvailableResourcePresenceFunction(timeStepPresenceFunction, Optional.fromNullable(absenceFunction));
            LOGGER.debug("created default present function: %s", availableFunction);
            return Optional.of((IStepWiseResourcePresence) availableFunction);
        }

        // Only reached when every remaining presence interval is bounded; a null result from the
        // creator ends in absent.
        BoundDiscreteBooleanFunction presenceFunction = presenceFunctionCreator.createPresenceFunction(filteredPresenceIntervals, absenceIntervals);
        if (presenceFunction == null) {
            return Optional.absent();
        }

        DefaultUnavailableResourcePresenceFunction availableFunction = new DefaultUnavailableResourcePresenceFunction(timeStepPresenceFunction, presenceFunction);
        LOGGER.debug("created default not present function: %s", availableFunction);
        return Optional.of((IStepWiseResourcePresence) availableFunction);
    }

    /**
     * True when some presence interval is open-ended or no presence interval survived filtering,
     * which covers an empty input list.
     */
    private boolean isDefaultPresent(List<? extends SchedulingInterval> filteredPresenceIntervals, Optional<? extends SchedulingInterval> maxOpenPresenceFunction) {
        return maxOpenPresenceFunction.isPresent() || filteredPresenceIntervals.isEmpty();
    }

}
