package com.alnono.roadmap.scheduling.data.annotation;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

/**
 * Represents the violation that the available resources do not have a work type which is in demand by a work item.
 * 
 */
@Immutable
public class MissingWorkTypePerTeamViolation extends AbstractViolation
{

    /**
     * Both collections are kept by reference and not copied, so the caller must not change them
     * afterwards.
     */
    private final Map<String, Set<String>> missingTypeMap;
    private final Set<String> resourceIds;

    /**
     * @param itemId the itemId to which the violation belongs
     * @param missingResourceTypeMap maps a work item demand to a set of missing skill types
     * @param resourceIds the set of resource Ids
     */
    public MissingWorkTypePerTeamViolation(String itemId, Map<String, Set<String>> missingResourceTypeMap, Set<String> resourceIds)
    {
        super(itemId);
        // A null for either collection fails construction with a NullPointerException. resourceIds
        // is checked first.
        this.resourceIds = Preconditions.checkNotNull(resourceIds, "resourceIds must not be null");
        this.missingTypeMap = Preconditions.checkNotNull(missingResourceTypeMap, "missing resource type map must not be null");
    }

    @Override
    public ViolationType getViolationType()
    {
        // MissingTeamSkills has the same code, "missing-skills", as MissingWorkType.
        return ViolationType.MissingTeamSkills;
    }

    public Map<String, Set<String>> getMissingTypeMap()
    {
        return missingTypeMap;
    }

    public Set<String> getResourceIds()
    {
        return resourceIds;
    }

}
