/*
 * Declares the rank operations that the default-domain and version-domain bridge interfaces
 * inherit. Every method throws checked Exception, so callers must catch or declare it.
 */
package com.atlassian.jpo.agile.api.rank;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.List;

/**
 * Interface allows API access to IssueRankService
 */
public interface AgileRankServiceBridge
{

    /**
     * Rank results come back as an AgileRankOperationResponse holding a set of ranked ids.
     */
    AgileRankOperationResponse rankFirst(List<Long> issueIds) throws Exception;

    AgileRankOperationResponse rankLast(List<Long> issueIds) throws Exception;

    /**
     * The relative issue id is a primitive long, so it can never be null, unlike the ids in the
     * list.
     */
    AgileRankOperationResponse rankBefore(List<Long> issueIds, long relativeIssueId) throws Exception;

    AgileRankOperationResponse rankAfter(List<Long> issueIds, long relativeIssueId) throws Exception;

    /**
     * The result is an immutable list, and its order is the sorted order.
     */
    ImmutableList<Long> sort(Collection<Long> issuesToSort) throws Exception;

    /**
     * Maps each issue id to its rank value held as a string.
     */
    ImmutableMap<Long, String> getRankValues(Collection<Long> issueIds) throws Exception;

    ImmutableMap<Long, String> getRankValuesWithoutPermissions(Collection<Long> issueIds) throws Exception;

    /**
     * Takes a boxed Long, so a null id can reach the implementation.
     */
    void delete(Long issueId) throws Exception;
}
