package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.skills.IStage;

import java.sql.SQLException;
import java.util.List;

public interface PortfolioStagePersistence extends IEntityPersistence<IStage> {

    /**
     * The plan's stages in sort order, each with its skills.
     */
    List<IStage> listCustom(String planId) throws SQLException;
}
