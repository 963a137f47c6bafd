/*
 * Holds the title and JQL from a plan-creation request body and converts them into a
 * CreatePlanRequest, a step that may fail with a DataValidationException.
 */
package com.atlassian.jpo.rest.service;

import com.atlassian.jpo.crud.CreatePlanRequest;
import com.atlassian.jpo.data.DataValidationException;
import com.google.gson.annotations.Expose;

public class CreatePlanRestRequest
{
    @Expose
    private String title;
    @Expose
    private String jql;

    CreatePlanRestRequest(String title, String jql)
    {
        this.title = title;
        this.jql = jql;
    }

    CreatePlanRequest toJpoRequest() throws DataValidationException
    {
        return CreatePlanRequest.createRequest(title, jql);
    }
}
