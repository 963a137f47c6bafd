/*
 * Carries the optional search text and paging for findTeams. The constructor rejects a null query
 * or a negative index or size through Validation, which throws DataValidationException.
 */
package com.atlassian.jpo.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.google.common.base.Optional;

public class FindTeamsRequest
{
    private final Optional<String> query;
    /**
     * Zero-based; index 0 is the first page.
     */
    private final long pageIndex;
    /**
     * Zero is accepted and yields an empty page.
     */
    private final long pageSize;

    public FindTeamsRequest(Optional<String> query, long pageIndex, long pageSize) throws DataValidationException
    {
        this.query = Validation.notNull(query);
        this.pageIndex = Validation.Numbers.notNegative(pageIndex);
        this.pageSize = Validation.Numbers.notNegative(pageSize);
    }

    public Optional<String> getQuery()
    {
        return query;
    }

    public long getPageIndex()
    {
        return pageIndex;
    }

    public long getPageSize()
    {
        return pageSize;
    }
}
