package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import java.sql.SQLException;

public interface PortfolioAbilityPersistence {

    /**
     * Sets how well the person does the work of a stage or skill (target type "stage" or "skill").
     */
    void setAbility(String personId, String targetType, String targetId, Double value) throws SQLException;
}
