package com.alnono.roadmap.scheduling.data;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import java.util.Set;

/**
 * Something that needs or offers work of a set of resource types (skills).
 */
public interface IHasResourceTypes {
    Set<IResourceType> getResourceTypes();
}
