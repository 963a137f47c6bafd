package com.alnono.roadmap.common.data.persistence.ao.sql.statements;

import com.alnono.roadmap.common.data.persistence.ao.sql.AOQueryGenerator;

import java.sql.ResultSet;

/**
 * A query whose result set is turned into a value.
 */
public interface IQuery<T> {

    void sql(AOQueryGenerator query) throws Exception;

    T handleResult(ResultSet result) throws Exception;
}
