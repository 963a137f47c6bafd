/*
 * Work slot that adds a required string id to the base slot data. The five-argument constructor
 * builds an unrestricted slot, and tryGetId always returns the id as present.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 * A work slot that can be identified in an invariable way.
 */
public class IdentifiableWorkSlot extends BaseWorkSlot {

	private final String slotId;

	public IdentifiableWorkSlot(String groupId, int start, int end, int index, String slotId) {
		this(groupId, start, end, index, slotId, false);
	}

	public IdentifiableWorkSlot(String groupId, int start, int end, int index, String slotId, boolean restricted) {
		super(groupId, start, end, index, restricted);
		// A null id throws NullPointerException here.
		this.slotId = Preconditions.checkNotNull(slotId);
	}

	@Override
	public Optional<String> tryGetId() {
		return Optional.of(slotId);
	}

}
