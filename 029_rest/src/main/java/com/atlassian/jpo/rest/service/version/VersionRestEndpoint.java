/*
 * Exposes JSON POST operations under /versions to add, update and delete versions. Each method
 * converts the deserialized body into a service-layer request through its toSystemRequest method
 * and passes it to the injected VersionService. The result is wrapped by a response creator built
 * once per endpoint. Add returns the new item key, while update and delete return an empty-list
 * response.
 */
package com.atlassian.jpo.rest.service.version;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.version.data.GsonBatchVersionDeleteRequest;
import com.atlassian.jpo.rest.service.version.data.GsonBatchVersionUpdateRequest;
import com.atlassian.jpo.rest.service.version.data.GsonVersionAddRequest;
import com.atlassian.jpo.version.VersionService;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under its full class name, and every path here accepts and returns
 * JSON.
 */
@Component("com.atlassian.jpo.rest.service.version.VersionRestEndpoint")
@Path("/versions")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class VersionRestEndpoint
{
    private final VersionService versionService;
    private final DefaultEntityRestResponseCreator responseCreator;

    @Autowired
    VersionRestEndpoint(final VersionService versionService)
    {
        this.versionService = versionService;
        // The response creator is constructed here rather than injected, so each endpoint instance
        // owns its own.
        this.responseCreator = new DefaultEntityRestResponseCreator();
    }

    @POST
    @Path("add")
    public Response addVersion(final GsonVersionAddRequest addRequest) throws DataValidationException, PersistenceException
    {
        // Conversion runs before the service call, so a DataValidationException raised while
        // building the request stops the call before the service is reached.
        final String itemKey = versionService.add(addRequest.toSystemRequest());
        return responseCreator.createResponse(itemKey);
    }

    @POST
    @Path("update")
    public Response updateVersions(final GsonBatchVersionUpdateRequest updateRequest)
            throws DataValidationException, PersistenceException
    {
        // One description travels with a list of item keys in a single request.
        versionService.update(updateRequest.toSystemRequest());
        return responseCreator.createEmptyListResponse();
    }

    @POST
    @Path("delete")
    public Response deleteVersions(final GsonBatchVersionDeleteRequest deleteRequest)
            throws PersistenceException, DataValidationException
    {
        versionService.delete(deleteRequest.toSystemRequest());
        return responseCreator.createEmptyListResponse();
    }
}
