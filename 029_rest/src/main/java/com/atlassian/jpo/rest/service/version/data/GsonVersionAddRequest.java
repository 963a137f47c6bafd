/*
 * Deserialized body for adding one version to a project within a plan, converted into a
 * VersionAddRequest with its description transformed.
 */
package com.atlassian.jpo.rest.service.version.data;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.version.data.VersionAddRequest;
import com.google.gson.annotations.Expose;

public class GsonVersionAddRequest implements JpoRestEntity
{
    @Expose long planId;
    @Expose long projectId;
    @Expose GsonScenarioVersionDescription description;

    @Deprecated
    private GsonVersionAddRequest() {}

    public VersionAddRequest toSystemRequest() throws DataValidationException
    {
        // A missing description leaves the field null, so this call throws NullPointerException.
        return new VersionAddRequest(planId, projectId, description.toSystemDescription());
    }
}
