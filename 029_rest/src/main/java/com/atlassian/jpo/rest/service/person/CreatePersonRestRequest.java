/*
 * Carries the title and jiraId of a person to create, as read from a JSON request body, and turns
 * them into the service-layer CreatePersonRequest.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.person.CreatePersonRequest;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

public class CreatePersonRestRequest implements JpoRestEntity
{

    @Expose
    private String jiraId;
    @Expose
    private String title;

    CreatePersonRestRequest(final String title, final String jiraId)
    {
        this.title = title;
        this.jiraId = jiraId;
    }

    /**
     * No checks are done here; any DataValidationException comes from CreatePersonRequest.create.
     */
    CreatePersonRequest toJpoRequest() throws DataValidationException
    {
        return CreatePersonRequest.create(title, jiraId);
    }
}
