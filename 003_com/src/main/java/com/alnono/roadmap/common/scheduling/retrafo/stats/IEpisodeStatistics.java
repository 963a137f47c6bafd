package com.alnono.roadmap.common.scheduling.retrafo.stats;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.collection.PositivePrimitivesMap;

/**
 * The statistics of one release (episode); work is given in work units.
 */
public interface IEpisodeStatistics {

    String getId();

    double getAvgResourceUtilization();

    double getWorkLoad();

    double getAvailableWork();

    PositivePrimitivesMap<IResourceType> getFreeTypes();

    /**
     * The work that does not fit before the release's fixed end; absent when the release is in time.
     */
    Optional<Double> getOverBookedWork();
}
