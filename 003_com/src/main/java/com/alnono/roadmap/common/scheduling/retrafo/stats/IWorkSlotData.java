package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The statistics of one work slot (sprint) of one team; work is given in work units.
 */
public interface IWorkSlotData {

    int getIndex();

    String getTeamId();

    int getStart();

    int getEnd();

    double getWorkLoad();

    double getAvailableWork();

    double getAvgResourceUtilization();

    PositivePrimitivesMap<IResourceType> getFreeTypes();

    List<IResourceType> getPriorizedBottleneckResourceTypes();

    @Nullable
    PositivePrimitivesMap<IResourceType> getBottleneckWeights();
}
