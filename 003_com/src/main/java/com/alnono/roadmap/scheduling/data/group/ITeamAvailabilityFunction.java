package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.resources.IWorkSlotFunction;

/**
 * The summed availability of the members of a team per work slot.
 */
public interface ITeamAvailabilityFunction extends IWorkSlotFunction {
}
