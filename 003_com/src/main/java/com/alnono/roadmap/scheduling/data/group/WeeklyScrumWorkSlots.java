/*
 * Divides time steps into back-to-back sprints of a fixed number of weeks, 7 steps per week,
 * numbered from 0. Slots are computed on demand from their index as anonymous slots, so none
 * carries an id and none is restricted. Lookups by time step floor the step over the sprint length
 * to find the slot index, then either take that slot or move to the next one.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.math.BigDecimal;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.math3.util.Precision;

/**
 * Implementation for sprints of fixed week length.
 */
@Immutable
public class WeeklyScrumWorkSlots extends BaseScrumSlotsDefinition {

	private static final Log LOGGER = Log.with(WeeklyScrumWorkSlots.class);

	private final int episodeLength;

	public WeeklyScrumWorkSlots(String groupId, int weeks, TimeStepPresenceFunction timeStepPresenceFunction) {
		super(weeks, groupId, timeStepPresenceFunction);
		Preconditions.checkNotNull(groupId, "group id must not be null");
		Preconditions.checkArgument(weeks > 0, "number of weeks must be strictly positive");
		// With 2 weeks this is 14, so slot 0 covers steps 0 to 13 and slot 1 covers 14 to 27.
		this.episodeLength = 7 * weeks;
	}

	@Override
	public IWorkSlot getWorkSlotWithIndex(int slotIndex) {
		IWorkSlot workSlot = new AnonymousWorkSlot(groupId, getStartTimeStep(slotIndex), getEndTimeStep(slotIndex),
				slotIndex);
		return workSlot;
	}

	@Override
	public IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime) {
		Preconditions.checkArgument(releaseTime >= 0, "time step must be greater or equal zero");
		int index = getSlotNumberWithTimestep(releaseTime);
		IWorkSlot workSlot = getWorkSlotWithIndex(index);
		// With 14-step sprints, a release at step 14 starts slot 1 exactly and returns it, while a
		// release at step 15 falls inside slot 1 and yields slot 2.
		if (workSlot.getStart() == releaseTime) {
			return workSlot;
		}
		return getNextWorkSlot(workSlot);
	}

	@Override
	public IWorkSlot getNextWorkSlot(IWorkSlot workSlot) {
		int index = workSlot.getIndex();
		return getWorkSlotWithIndex(index + 1);
	}

	@Override
	public int getStartTimeStep(int slotIndex) {
		return slotIndex * episodeLength;
	}

	@Override
	public int getEndTimeStep(int slotIndex) {
		// The end is inclusive: slot 1 of a 14-step sprint ends at 27.
		return getStartTimeStep(slotIndex) + episodeLength - 1;
	}

	@Override
	public int getDefaultSlotLength() {
		return this.episodeLength;
	}

	@Override
	public Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId) {
		return Optional.absent();
	}

	@Override
	public IWorkSlot getSlotOrNextForTimeStep(int timeStep) {
		// Negative steps map to the first slot instead of a negative index.
		if (timeStep < 0) {
			return getWorkSlotWithIndex(0);
		}
		return getWorkSlotWithIndex(getSlotNumberWithTimestep(timeStep));
	}

	@Override
	public boolean isRestrictedWorkSlot(int slotIndex) {
		return false;
	}

	private int getSlotNumberWithTimestep(int timeStep) {
		// Floor division: step 13 over 14 gives 0, and step 14 gives 1.
		int cycleNumber = (int) Precision.round((double) timeStep / (double) this.episodeLength, 0,
				BigDecimal.ROUND_FLOOR);
		return cycleNumber;
	}

	public static WeeklyScrumWorkSlots create(String teamId, TimeStepPresenceFunction timeStepPresenceFunction,
			int weeksPerSprint) {
		LOGGER.debug("create instance for team: %s", teamId);
		WeeklyScrumWorkSlots weeklyWorkSlots = new WeeklyScrumWorkSlots(teamId, weeksPerSprint,
				timeStepPresenceFunction);
		LOGGER.debug("created slots: %s", weeklyWorkSlots);
		return weeklyWorkSlots;
	}

}
