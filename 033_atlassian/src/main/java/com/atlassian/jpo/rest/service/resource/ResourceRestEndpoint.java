/*
 * Serves the /resources REST resource as JSON with two POST operations on one resource: delete,
 * and update of its weekly hours. Each takes the resource ID from the path, builds a service
 * request, calls ResourceService and answers 204 No Content without reading any result.
 */
package com.atlassian.jpo.rest.service.resource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.resource.ResourceService;
import com.atlassian.jpo.resource.UpdateResourceRequest;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.google.common.base.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The Resources REST service.
 */
@Path("/resources")
@Component("com.atlassian.jpo.rest.service.resource.ResourceRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class ResourceRestEndpoint
{

    private final ResourceService resourceService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * The constructor Spring uses; it creates a DefaultEntityRestResponseCreator for the response
     * creator field.
     */
    @Autowired
    public ResourceRestEndpoint(ResourceService resourceService)
    {
        this(resourceService, new DefaultEntityRestResponseCreator());
    }

    ResourceRestEndpoint(ResourceService resourceService, DefaultEntityRestResponseCreator responseCreator)
    {
        this.resourceService = resourceService;
        this.responseCreator = responseCreator;
    }

    /**
     * Deletion is mapped to POST on a /delete subpath instead of the HTTP DELETE method.
     */
    @POST
    @Path("/{id}/delete")
    public Response delete(@PathParam("id") long resourceId) throws Exception
    {
        resourceService.deleteResource(EntityRequest.create(resourceId));
        return Response.noContent().build();
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") long id, Double weeklyHours) throws Exception
    {
        // The body is read as a bare JSON number rather than an object, so a body of 37.5 is
        // passed on as Optional.of(37.5), and a null weeklyHours is passed as absent.
        resourceService.setWeeklyHours(
                new UpdateResourceRequest(id, Optional.fromNullable(weeklyHours)));
        return Response.noContent().build();
    }


}
