package com.alnono.roadmap.common.data.persistence.ao.sql.statements;

import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;

import java.sql.ResultSet;

/**
 * A query whose result set is only acted upon.
 */
public interface IVoidQuery {

    void sql(AOQueryGenerator query) throws Exception;

    void handleResult(ResultSet result) throws Exception;
}
