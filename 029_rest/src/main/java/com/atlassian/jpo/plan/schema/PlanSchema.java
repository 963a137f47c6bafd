/*
 * Columns of a plan row; JpoTable turns each getter into a column path.
 */
package com.atlassian.jpo.plan.schema;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import net.java.ao.schema.Table;

/**
 * Plan row.
 */
@Table("plan")
public interface PlanSchema extends JpoAoEntity
{
    String getTitle();

    String getJql();
}
