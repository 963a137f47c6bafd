package com.alnono.roadmap.scheduling.data.assignment;

import com.alnono.roadmap.scheduling.data.IHasResourceTypes;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.util.IIdentifiable;
import java.util.Set;

/**
 * Resources of one group that may work on an item; the id is that of the group.
 */
public interface IResourcePool extends IIdentifiable, IHasResourceTypes {
    Set<IWorkResource> getResources();

    IResourceGroup getResourceGroup();
}
