package com.atlassian.jpo.scenario.schema;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import net.java.ao.schema.Table;

/**
 * The scenario of a plan: the plan's own changes to issues and versions.
 */
@Table("scenario")
public interface ScenarioSchema extends JpoAoEntity
{
    long getPlanId();
}
