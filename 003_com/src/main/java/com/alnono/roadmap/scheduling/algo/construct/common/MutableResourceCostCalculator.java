/*
 * Scores a resource by summing, over each type it supplies, its supply of that type times a type
 * weight. The weight is 1 divided by the number of resources offering that type, so types offered
 * by fewer resources raise the score more. getResourceCosts applies this score to each given
 * resource and collects the results into a map.
 */
package com.alnono.roadmap.scheduling.algo.construct.common;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.scheduling.data.resources.IWorkResource;
import com.alnono.roadmap.scheduling.data.work.IResourceSupplyStatistics;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.roadmap.scheduling.data.work.IRoadmapProblemStatistics;
import com.alnono.util.RmSortableUtils;
import com.alnono.util.collection.MutablePrimitivesMap;
import com.alnono.util.collection.PrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Map;
import java.util.Set;

public class MutableResourceCostCalculator implements IMutableResourceCostCalculator
{
    private static final Log LOGGER = Log.with(MutableResourceCostCalculator.class);

    @Override
    public float calculateWeight(IMutableResource resource, IRoadmapProblemStatistics projectStatistics)
    {
        IResourceSupplyStatistics supplyStatistics = projectStatistics.getResourceSupplyStatistics();
        float coefficient = 0;
        Set<IResourceType> resourceTypes = resource.getTypeSupplies().keySet();
        // Iterating the types in sorted order fixes the order of the float additions, so the same
        // resource always gets the same sum regardless of set iteration order.
        for (IResourceType type : RmSortableUtils.sort(resourceTypes))
        {
            float typeWeight = calculateTypeWeights(type, supplyStatistics);
            float resourceEfficiency = resource.getTypeSupplies().get(type);
            // Example: supplies {dev: 1.0, qa: 0.5}, with dev offered by 4 resources and qa by 2,
            // gives 1.0 × 0.25 + 0.5 × 0.5 = 0.5.
            coefficient += resourceEfficiency * typeWeight;
        }

        return coefficient;
    }

    private static float calculateTypeWeights(IResourceType type, IResourceSupplyStatistics supplyStatistics)
    {
        Map<IResourceType, Set<IWorkResource>> resourceTypeToResourcesMap = supplyStatistics
            .getResourceTypeToResourcesMap();
        Set<IWorkResource> resources = resourceTypeToResourcesMap.get(type);
        // A type that is missing from the statistics or mapped to an empty set adds nothing to the
        // score, which avoids dividing by zero; a warning is logged instead.
        if (resources != null && !resources.isEmpty())
        {
            return 1.0f / (resources.size());
        }
        LOGGER.warn("found data inconsistency in cost calculation for type: %s", type.getId());
        return 0;
    }

    @Override
    public PrimitivesMap<IMutableResource> getResourceCosts(IRoadmapProblemStatistics projectStatistics,
        Set<IMutableResource> resources)
    {
        // Sized to the number of resources; an empty input set gives an empty map.
        MutablePrimitivesMap<IMutableResource> costs = RmCollectionUtils.newMutableMap(resources.size());
        for (IMutableResource resource : resources)
        {
            costs.put(resource, calculateWeight(resource, projectStatistics));
        }

        return costs;
    }
}
