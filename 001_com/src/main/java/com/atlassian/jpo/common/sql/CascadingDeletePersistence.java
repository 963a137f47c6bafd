/*
 * Deletion contract for tables that reference another table; rows are removed by foreign-key value
 * on a connection the caller supplies.
 */
package com.atlassian.jpo.common.sql;

import com.atlassian.jpo.common.DeletePersistence;
import com.atlassian.jpo.common.schema.QEntity;

import java.sql.Connection;

public interface CascadingDeletePersistence extends DeletePersistence
{
    long deleteOnForeignKey(long fkId, Class<? extends QEntity> entity, final Connection connection);
}
