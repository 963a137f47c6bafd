package com.alnono.roadmap.scheduling.data.resources;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.ISortable;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.IIdentifiable;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;

import javax.annotation.concurrent.Immutable;

/**
 * A schedulable resource: per-slot work availability plus the count it supplies for each resource
 * type it supports, identified and sortable.
 */
@Immutable
public interface IWorkResource extends IIdentifiable, IWorkSlotFunction, IHasResourceTypes, ISortable {

	public String getGroupId();

	/**
	 * 
	 * @return the maximum supported resource type count for the current resource.
	 */
	public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getTypeSupplies();

	public boolean isUnlimitedAvailable();

	/**
	 * 
	 * @param slotIndex
	 * @return true if there is availability in the given work slot, false otherwise
	 */
	public boolean isAvailableInWorkSlot(int slotIndex);

}
