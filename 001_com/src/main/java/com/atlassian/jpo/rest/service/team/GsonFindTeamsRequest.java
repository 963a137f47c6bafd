/*
 * Request body for a paged team search: optional query text and a required page index and page
 * size, converted into a FindTeamsRequest.
 */
package com.atlassian.jpo.rest.service.team;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.team.FindTeamsRequest;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

public class GsonFindTeamsRequest {
    @Expose
    private String query;

    @Expose
    private Long pageIndex;

    @Expose
    private Long pageSize;

    @Deprecated
    @SuppressWarnings("unused") // used by Gson only
    private GsonFindTeamsRequest() { /* used only by Gson */
    }

    /**
     * The constructor declares DataValidationException but only assigns fields; the checks happen
     * in toSystemRequest.
     */
    public GsonFindTeamsRequest(final String query, final Long pageIndex, final Long pageSize) throws DataValidationException{
        this.query = query;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public FindTeamsRequest toSystemRequest() throws DataValidationException {
        // A null query becomes Optional.absent, while pageIndex and pageSize each go through
        // Validation.notNull.
        return new FindTeamsRequest(Optional.fromNullable(query), Validation.notNull(pageIndex), Validation.notNull(pageSize));
    }
}
