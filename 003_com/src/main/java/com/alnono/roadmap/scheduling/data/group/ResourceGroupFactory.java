/*
 * Lets code outside the package build a resource group, whose class and constructor are
 * package-private. The title may be null, and all other checks happen in the constructor.
 */
package com.alnono.roadmap.scheduling.data.group;

import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import java.util.Set;
import javax.annotation.Nullable;

/**
 * Creates resource groups (teams).
 */
public final class ResourceGroupFactory {
    private ResourceGroupFactory() {
    }

    public static IResourceGroup createResourceGroup(String id, Set<IWorkResource> resources,
            WorkSlotsDefinition slotsDefinition, @Nullable String title, String sortKey, boolean strictStageDivision) {
        return new ResourceGroup(id, resources, slotsDefinition, title, sortKey, strictStageDivision);
    }
}
