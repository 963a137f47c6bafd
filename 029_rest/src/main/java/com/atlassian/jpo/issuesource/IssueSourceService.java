/*
 * Contract for storing and reading a plan's issue sources by id; it declares only
 * PersistenceException, since the null checks happen when the create request is built.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.google.common.base.Optional;

import java.util.List;

public interface IssueSourceService
{
    long create(CreateIssueSourceRequest request) throws PersistenceException;

    /**
     * DefaultIssueSourceService gives absent when no row has the id.
     */
    Optional<IssueSource> tryGet(EntityRequest request) throws PersistenceException;

    /**
     * Ids without a source are left out.
     */
    List<IssueSource> tryGetForIds(List<Long> ids) throws PersistenceException;

    /**
     * DefaultIssueSourceService returns true when at least one row was removed.
     */
    boolean delete(EntityRequest request) throws PersistenceException;
}
