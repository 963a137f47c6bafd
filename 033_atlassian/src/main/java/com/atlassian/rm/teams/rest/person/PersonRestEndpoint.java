/*
 * Serves the /persons REST resource: fetching, deleting, creating and updating single persons,
 * plus two searches. Each method turns its path id or JSON body into a service request, calls
 * PersonService or UnifiedPersonService, and wraps the outcome with Responses. Five methods
 * require team management permission, while the search with exclusions requires labs permission
 * instead; the matching permission handlers enforce both.
 */
package com.atlassian.rm.teams.rest.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.jpo.person.PersonService;
import com.atlassian.jpo.person.UnifiedPersonService;
import com.atlassian.rm.common.rest.entities.GsonId;
import com.atlassian.rm.common.rest.entities.GsonSuccess;
import com.atlassian.rm.common.rest.tools.Responses;
import com.atlassian.rm.teams.rest.permissions.LabsPermissions;
import com.atlassian.rm.teams.rest.permissions.TeamManagementPermissions;
import com.google.common.base.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("/persons")
@Component ("com.atlassian.rm.teams.rest.person.PersonRestEndpoint")
@Consumes({ "application/json" })
@Produces({ "application/json" })
public class PersonRestEndpoint
{
    private final PersonService personService;
    private final UnifiedPersonService unifiedPersonService;

    @Autowired
    public PersonRestEndpoint(final PersonService personService,
                              final UnifiedPersonService unifiedPersonService)
    {
        this.personService = personService;
        this.unifiedPersonService = unifiedPersonService;
    }

    @GET
    @Path("/{id}")
    @TeamManagementPermissions
    public Response get(@PathParam ("id") final Long id) throws Exception
    {
        // The boxed id is checked by Validation.notNull before the lookup. An absent person passes
        // through as an absent Optional to Responses.okOrNotFound.
        final Optional<GsonPerson> gsonPersonOptional =
                GsonPerson.create(personService.getPerson(EntityRequest.create(Validation.notNull(id))));
        return Responses.okOrNotFound(gsonPersonOptional);
    }

    // Deletion uses DELETE on /{id}/delete and wraps the service's result in GsonSuccess.
    @DELETE
    @Path("/{id}/delete")
    @TeamManagementPermissions
    public Response delete(@PathParam ("id") final Long id) throws Exception
    {
        return Responses.ok(GsonSuccess.create(personService.deletePerson(EntityRequest.create(Validation.notNull(id)))));
    }

    // Creation posts to the collection path itself. The body is validated while the description is
    // built, and the new id comes back wrapped in GsonId.
    @POST
    @TeamManagementPermissions
    public Response postPerson(GsonCreatePersonRequest request) throws Exception
    {
        return Responses.ok(GsonId.create(personService.createPerson(request.toPersonDescription())));
    }

    // Takes a primitive long id, unlike the boxed Long of the other methods, and answers with no
    // content.
    @POST
    @Path("/{id}/update")
    @TeamManagementPermissions
    public Response update(@PathParam ("id") final long id, GsonUpdatePersonRequest request) throws Exception
    {
        personService.updatePerson(request.toSystemRequest(id));
        return Responses.noContent();
    }

    // Paged search without exclusions that requires team management permission. find below differs
    // only in accepting excluded ids and in needing labs permission.
    @POST
    @Path("/page")
    @TeamManagementPermissions
    public Response findPage(final GsonFindPersonsRequest request) throws Exception
    {
        return Responses.ok(GsonFindPersonsResponse.create(unifiedPersonService.find(request.toSystemRequest())));
    }

    @POST
    @Path("/find")
    @LabsPermissions
    public Response find(final GsonFindPersonsWithExclusionsRequest request) throws Exception
    {
        return Responses.ok(GsonFindPersonsResponse.create(unifiedPersonService.find(request.toSystemRequest())));
    }
}
