/*
 * Exposes delete and weekly-hours update for single resources under /resources. Each call is
 * handed to ResourceService, and a successful call is answered with no content. The class-level
 * permission annotation covers both methods.
 */
package com.atlassian.rm.teams.rest.resource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.resource.ResourceService;
import com.atlassian.rm.common.rest.tools.Responses;
import com.atlassian.rm.teams.rest.permissions.TeamManagementPermissions;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.rest.resource.ResourceRestEndpoint")
@Path("/resources")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@TeamManagementPermissions
public class ResourceRestEndpoint
{
    private final ResourceService resourceService;

    @Autowired
    public ResourceRestEndpoint(ResourceService resourceService)
    {
        this.resourceService = resourceService;
    }

    @DELETE
    @Path("/{id}/delete")
    public Response delete(@PathParam("id") Long resourceId) throws Exception
    {
        // The id is boxed, so it goes through Validation.notNull before being wrapped in an
        // EntityRequest; any exception from validation or the service propagates out of the
        // method.
        resourceService.deleteResource(EntityRequest.create(Validation.notNull(resourceId)));
        return Responses.noContent();
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") long id, GsonUpdateResourceRequest request) throws Exception
    {
        resourceService.setWeeklyHours(request.toSystemRequest(id));
        return Responses.noContent();
    }
}
