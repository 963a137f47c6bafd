/*
 * Static helper that merges the resources of several groups into one hash set, so a resource
 * shared by two groups appears once; the private constructor blocks instantiation.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.google.common.collect.Sets;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;

import java.util.Set;

public abstract class ResourceGroups {
	private ResourceGroups() {
	}

	public static Set<IWorkResource> getResources(Set<IResourceGroup> resourceGroups) {
		Set<IWorkResource> resources = Sets.newHashSet();
		for (final IResourceGroup group : resourceGroups) {
			resources.addAll(group.getResources());
		}
		return resources;
	}
}
