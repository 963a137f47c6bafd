/*
 * JAX-RS resource under /resources with POST actions that delete a resource and set its weekly
 * hours. Both delegate to ResourceService and reply with an empty 200 once the service call
 * returns; exceptions propagate.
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

@Path("/resources")
@Component("com.atlassian.jpo.rest.service.resource.ResourceRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class ResourceRestEndpoint {
    private final ResourceService resourceService;
    private final EntityRestResponseCreator responseCreator;

    @Autowired
    public ResourceRestEndpoint(ResourceService resourceService) {
        // Production wiring always uses DefaultEntityRestResponseCreator.
        this(resourceService, new DefaultEntityRestResponseCreator());
    }

    ResourceRestEndpoint(ResourceService resourceService, DefaultEntityRestResponseCreator responseCreator) {
        this.resourceService = resourceService;
        this.responseCreator = responseCreator;
    }

    @POST
    @Path("/{id}/delete")
    public Response delete(@PathParam("id") long resourceId) throws Exception{
        // Deletion is a POST to /{id}/delete, not an HTTP DELETE, and the response does not depend
        // on any result of the service call.
        resourceService.deleteResource(EntityRequest.create(resourceId));
        return Response.ok().build();
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") final long id, final Double weeklyHours) throws Exception {
        resourceService.setWeeklyHours(new UpdateResourceRequest(id, Optional.fromNullable(weeklyHours)));
        return Response.ok().build();
    }
}
