package com.alnono.roadmap.common.data.persistence.ao.sql.statements;

import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;

/**
 * A statement without result set (insert, update, delete, DDL).
 */
public interface IUpdate {

    void sql(AOQueryGenerator query) throws Exception;
}
