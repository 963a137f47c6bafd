/*
 * Builds a team's slots from its defined sprints in one pass. Each gap before a sprint is filled
 * with anonymous slots of at most the default length, each sprint becomes a slot carrying its id,
 * and indices run on without holes. Past the defined slots, anonymous slots of the default length
 * are computed on demand, so every index and time step maps to a slot, and none is restricted. The
 * gap loop and the time-step search rely on the sprints being sorted and not overlapping.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.util.IdentifiableInterval;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Sprints of a team as they are defined (sorted, without overlap), each a slot carrying the sprint's id.
 * Gaps before a sprint and the time after the last one are cut into anonymous slots of the default
 * sprint length.
 */
@Immutable
public class DefinedSprintsWorkSlots extends BaseScrumSlotsDefinition {

	private final int episodeLength;
	private final List<IWorkSlot> definedSlots;
	/**
	 * The first time step after the defined slots.
	 */
	private final int definedEnd;

	public DefinedSprintsWorkSlots(String groupId, int weeks, TimeStepPresenceFunction timeStepPresenceFunction,
			List<? extends IdentifiableInterval> sprints) {
		super(weeks, groupId, timeStepPresenceFunction);
		Preconditions.checkArgument(weeks > 0, "number of weeks must be strictly positive");
		// Time steps are days, so the default slot length is seven per week.
		this.episodeLength = 7 * weeks;
		ImmutableList.Builder<IWorkSlot> slots = ImmutableList.builder();
		int index = 0;
		int next = 0;
		for (IdentifiableInterval sprint : sprints) {
			// Example: with 14-day slots and a first sprint starting at 20, the gap yields slots
			// 0-13 and 14-19, and the sprint gets index 2.
			while (next < sprint.getStart()) {
				int end = Math.min(next + episodeLength, sprint.getStart()) - 1;
				slots.add(new AnonymousWorkSlot(groupId, next, end, index++));
				next = end + 1;
			}
			slots.add(new IdentifiableWorkSlot(groupId, sprint.getStart(), sprint.getEnd(), index++, sprint.getId()));
			next = sprint.getEnd() + 1;
		}
		this.definedSlots = slots.build();
		// With no sprints given, definedEnd stays 0 and every slot is generated from time step 0.
		this.definedEnd = next;
	}

	@Override
	public IWorkSlot getWorkSlotWithIndex(int slotIndex) {
		if (slotIndex >= 0 && slotIndex < definedSlots.size()) {
			return definedSlots.get(slotIndex);
		}
		// Example: with definedEnd 40, 3 defined slots and length 14, index 5 starts at 40 + 2 *
		// 14 = 68 and ends at 81.
		int start = definedEnd + (slotIndex - definedSlots.size()) * episodeLength;
		return new AnonymousWorkSlot(groupId, start, start + episodeLength - 1, slotIndex);
	}

	@Override
	public IWorkSlot getNextValidWorkSlotForReleaseTime(int releaseTime) {
		IWorkSlot workSlot = getSlotOrNextForTimeStep(releaseTime);
		// A release time that falls inside a slot moves on to the following slot, so work starts
		// at a slot boundary no earlier than the release time.
		return workSlot.getStart() >= releaseTime ? workSlot : getNextWorkSlot(workSlot);
	}

	@Override
	public IWorkSlot getNextWorkSlot(IWorkSlot workSlot) {
		return getWorkSlotWithIndex(workSlot.getIndex() + 1);
	}

	@Override
	public int getStartTimeStep(int slotIndex) {
		return getWorkSlotWithIndex(slotIndex).getStart();
	}

	@Override
	public int getEndTimeStep(int slotIndex) {
		return getWorkSlotWithIndex(slotIndex).getEnd();
	}

	@Override
	public int getDefaultSlotLength() {
		return episodeLength;
	}

	@Override
	public Optional<IWorkSlot> tryGetWorkSlotWithId(String slotId) {
		// Only defined sprints carry ids, so the generated slots after them are never searched.
		for (IWorkSlot slot : definedSlots) {
			if (slot.tryGetId().isPresent() && slot.tryGetId().get().equals(slotId)) {
				return Optional.of(slot);
			}
		}
		return Optional.absent();
	}

	@Override
	public IWorkSlot getSlotOrNextForTimeStep(int timeStep) {
		if (timeStep < 0) {
			return getWorkSlotWithIndex(0);
		}
		if (timeStep >= definedEnd) {
			// Example: with definedEnd 40 and length 14, step 55 gives index size + (55 - 40) / 14
			// = size + 1.
			return getWorkSlotWithIndex(definedSlots.size() + (timeStep - definedEnd) / episodeLength);
		}
		// Defined slots cover 0 up to definedEnd without gaps, so a step in that range is found
		// here; the exception is reached only if that coverage does not hold.
		for (IWorkSlot slot : definedSlots) {
			if (slot.contains(timeStep)) {
				return slot;
			}
		}
		throw new IllegalStateException("no slot holds time step " + timeStep);
	}

	@Override
	public boolean isRestrictedWorkSlot(int slotIndex) {
		// the sprints carry no state, so none of them is closed to new work
		return false;
	}
}
