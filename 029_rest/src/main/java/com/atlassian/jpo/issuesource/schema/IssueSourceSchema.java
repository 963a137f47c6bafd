/*
 * Active Objects interface for issue source rows, each tied to its plan by plan id.
 */
package com.atlassian.jpo.issuesource.schema;

import com.atlassian.jpo.common.schema.JpoAoEntity;
import net.java.ao.schema.Table;

/**
 * Issue source row of a plan.
 */
@Table("issue_source")
public interface IssueSourceSchema extends JpoAoEntity
{
    long getPlanId();

    String getSourceType();

    String getSourceValue();
}
