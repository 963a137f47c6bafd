package com.alnono.roadmap.scheduling.data.resources;

import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.ImmutableNonEmptyPositivePrimitivesMap;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Resource whose slot-level availability is delegated entirely to its work slot function; type
 * supplies come from the supply map.
 */
@Immutable
public class Resource implements IWorkResource {

	private final String id;

	private final String groupId;

	private final ImmutableNonEmptyPositivePrimitivesMap<IResourceType> resourceSupplyMap;

	private final IWorkSlotFunction workSlotFunction;

	private final String title;

	private final String sortKey;

	/**
	 * Creates a new resource
	 * 
	 * @param id
	 *            identifier of this resource
	 * @param groupId
	 *            group associated with this resource
	 * @param resourceSupplyMap
	 *            the resource supply for each supported {@link IResourceType}
	 * @param availabilityFunction
	 *            the availability for each work slot for this resource
	 * @param title
	 *            the human-read friendly title of this resource
	 * @param sortKey the field used as key for (composite) sorting
	 */
	public Resource(String id, String groupId, ImmutableNonEmptyPositivePrimitivesMap<IResourceType> resourceSupplyMap,
			IWorkSlotFunction availabilityFunction, String title, String sortKey) {
		super();
		this.id = Preconditions.checkNotNull(id, "multi resource id must not be null");
		this.groupId = Preconditions.checkNotNull(groupId, "group id must not be null");
		this.resourceSupplyMap = Preconditions.checkNotNull(resourceSupplyMap, "resource supply must not be null");
		this.workSlotFunction = Preconditions.checkNotNull(availabilityFunction, "availability function must not be null");
		this.sortKey = Preconditions.checkNotNull(sortKey, "the sort key must not be null");
		// Title is the only field allowed to be null; it is used only by toString.
		this.title = title;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @return the maximum supported resource type count for the current resource.
	 */
	@Override
	public ImmutableNonEmptyPositivePrimitivesMap<IResourceType> getTypeSupplies() {
		return resourceSupplyMap;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public Set<IResourceType> getResourceTypes() {
		// The supported types are exactly the keys of the supply map.
		return resourceSupplyMap.keySet();
	}

	@Override
	public float getUnassignedWorkInWorkSlot(int slotIndex) {
		return workSlotFunction.getUnassignedWorkInWorkSlot(slotIndex);
	}

	@Override
	public float getRestrictedAvailability(int slotIndex) {
		return workSlotFunction.getRestrictedAvailability(slotIndex);
	}

	@Override
	public int getFirstRegularTimeStep() {
		return workSlotFunction.getFirstRegularTimeStep();
	}

	@Override
	public boolean isUnlimitedAvailable() {
		// Unlimited availability is the same check as isPositiveEnding on the slot function.
		return workSlotFunction.isPositiveEnding();
	}

	@Override
	public boolean isAvailableInWorkSlot(int slotIndex) {
		// A slot counts as available only with at least 0.01 unassigned work, so float residues
		// below that are treated as none; e.g. 0.005 is unavailable.
		return getUnassignedWorkInWorkSlot(slotIndex) >= 0.01f;
	}

	@Override
	public boolean isPositiveEnding() {
		return workSlotFunction.isPositiveEnding();
	}

	@Override
	public String getSortKey() {
		return sortKey;
	}

	@Override
	public String toString() {
		return "Resource [id=" + id + ", title=" + title + "]";
	}

}
