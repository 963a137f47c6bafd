/*
 * The eligible work of each resource type for one resource group at a time step, up to an end
 * time.
 */
package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

interface IEligibleWorkTimeLine {

    PositivePrimitivesMap<IResourceType> getEligibleWorkForTimeAndResourceGroup(int timeStep, IResourceGroup resourceGroup);

    int getEndTime();
}
