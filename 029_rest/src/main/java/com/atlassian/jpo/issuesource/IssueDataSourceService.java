/*
 * Contract for creating, reading and deleting a plan's issue data sources. In
 * DefaultIssueDataSourceService, a missing source gives absent or is left out of the list rather
 * than causing a failure.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.issuesource.data.IssueDataSource;
import com.google.common.base.Optional;

import java.util.List;

public interface IssueDataSourceService
{
    long create(CreateIssueDataSourceRequest request) throws com.atlassian.jpo.common.validation.DataValidationException, PersistenceException;

    Optional<IssueDataSource> tryGet(EntityRequest request) throws DataValidationException, PersistenceException;

    /**
     * Ids without a source are left out.
     */
    List<IssueDataSource> tryGetForIds(List<Long> ids) throws DataValidationException, PersistenceException;

    /**
     * The result of removing the source with the request's id; DefaultIssueDataSourceService
     * passes it on from the issue source service.
     */
    boolean delete(EntityRequest request) throws PersistenceException;
}
