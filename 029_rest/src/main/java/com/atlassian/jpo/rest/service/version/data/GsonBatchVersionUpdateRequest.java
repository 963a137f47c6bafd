/*
 * Deserialized body of a batch update: a plan id, one shared description and a list of item keys,
 * converted into the service-layer request.
 */
package com.atlassian.jpo.rest.service.version.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.version.data.BatchVersionUpdateRequest;
import com.google.gson.annotations.Expose;

public class GsonBatchVersionUpdateRequest implements JpoRestEntity
{
    @Expose private long planId;
    @Expose private GsonScenarioVersionDescription description;
    @Expose private GsonArrayList<String> itemKeys;

    @Deprecated
    private GsonBatchVersionUpdateRequest() {}

    public BatchVersionUpdateRequest toSystemRequest() throws DataValidationException {
        // The description is dereferenced here, so a body without it throws NullPointerException
        // rather than DataValidationException.
        return new BatchVersionUpdateRequest(planId, description.toSystemDescription(), itemKeys);
    }
}
