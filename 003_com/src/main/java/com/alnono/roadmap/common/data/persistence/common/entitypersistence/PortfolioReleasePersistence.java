package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.ReleaseQueryResult;

import java.sql.SQLException;
import java.util.List;

public interface PortfolioReleasePersistence extends IEntityPersistence<IRelease> {

    /**
     * Items planned into the release lose that assignment. With adaptSortOrder the later releases
     * of its stream move up to close the gap.
     */
    void delete(String id, boolean adaptSortOrder) throws SQLException;

    /**
     * The given releases with their extension links, their streams, and each release's stream id.
     */
    ReleaseQueryResult listCustomWithLinksAndStreamInfo(List<String> releaseIds) throws SQLException;
}
