/*
 * Immutable view of a resource group, or of a chosen subset of its resources, together with the
 * union of those resources' types. The type union is computed once in the constructor, so
 * getResourceTypes is cheap but reflects only the resources passed in. Identity comes from the
 * group id.
 */
package com.alnono.roadmap.scheduling.data.assignment;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.util.RmSchedulingUtils;

import java.util.Set;

import javax.annotation.concurrent.Immutable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Immutable
public class ResourcePool implements IResourcePool
{

    private final IResourceGroup resourceGroup;
    private final Set<IWorkResource> resources;
    private final Set<IResourceType> availableTypes;


    public ResourcePool(IResourceGroup resourceGroup)
    {
        this(resourceGroup, resourceGroup.getResources());
    }


    /**
     * The selected set is stored as given and may be any subset of the group; the one-argument
     * constructor passes all of the group's resources.
     */
    public ResourcePool(IResourceGroup resourceGroup, Set<IWorkResource> selectedResources)
    {
        Preconditions.checkNotNull(resourceGroup, "resourceGroup must not be null");
        Preconditions.checkNotNull(selectedResources, "resource set must not be null");
        this.resourceGroup = resourceGroup;
        this.resources = selectedResources;
        this.availableTypes = RmSchedulingUtils.getMergedResourceTypes(selectedResources);
    }


    @Override
    public String getId()
    {
        return resourceGroup.getId();
    }


    @Override
    public Set<IWorkResource> getResources()
    {
        return resources;
    }

    @Override
    public IResourceGroup getResourceGroup()
    {
        return resourceGroup;
    }


    @Override
    public Set<IResourceType> getResourceTypes()
    {
        return availableTypes;
    }

    @Override
    public final int hashCode()
    {
        // Reflection covers every field, so two pools are equal only when group, resources and
        // derived types all match; final keeps subclasses from changing this.
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    public final boolean equals(Object obj)
    {
        return EqualsBuilder.reflectionEquals(this, obj);
    }


    @Override
    public String toString()
    {
        return "ResourcePool [resourceGroup=" + resourceGroup + ", resources=" + Joiner.on(",").join(resources) + "]";
    }

}
