package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.PersistenceException;

import java.sql.SQLException;
import java.util.List;

public interface PortfolioStreamPersistence extends IEntityPersistence<IStream> {

    /**
     * The plan's streams in sort order, each with its releases.
     */
    List<IStream> listCustomWithReleases(String planId) throws SQLException;

    /**
     * Like persist; with incrementVersion the stored stream's version is raised afterwards.
     */
    IStream persist(IStream stream, boolean incrementVersion) throws PersistenceException;
}
