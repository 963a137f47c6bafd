/*
 * Serves JSON requests under /persons: GET and DELETE a person by numeric id, and POST to create
 * one. Each handler wraps the path id or the converted body in a service request, calls
 * PersonService, and gives the result to an EntityRestResponseCreator, which builds the HTTP
 * Response. Exceptions from conversion or from the service propagate out of the handlers.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.person.PersonService;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path ("/persons")
@Component ("com.atlassian.jpo.rest.service.person.PersonRestEndpoint")
@Consumes (MediaType.APPLICATION_JSON)
@Produces (MediaType.APPLICATION_JSON)
public final class PersonRestEndpoint
{

    private final PersonService personService;
    private final EntityRestResponseCreator responseCreator;

    // Spring supplies only the service, so this path always uses a fresh
    // DefaultEntityRestResponseCreator.
    @Autowired
    public PersonRestEndpoint(final PersonService personService)
    {
        this(personService, new DefaultEntityRestResponseCreator());
    }

    // Lets code in this package pass in its own DefaultEntityRestResponseCreator instance.
    PersonRestEndpoint(final PersonService personService, final DefaultEntityRestResponseCreator responseCreator)
    {
        this.personService = personService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path ("/{id}")
    public Response get (@PathParam ("id") final Long id) throws Exception
    {
        // GsonPerson.create maps an absent person to Optional.absent(), so createEntityResponse
        // decides how an unknown id is answered.
        return responseCreator.createEntityResponse(GsonPerson.create(personService.getPerson(EntityRequest.create(id))));
    }

    @DELETE
    @Path ("/{id}")
    public Response delete (@PathParam ("id") final Long id) throws Exception
    {
        return responseCreator.createBooleanResponse(personService.deletePerson(EntityRequest.create(id)));
    }

    @POST
    public Response postTeam (final CreatePersonRestRequest jpoRequest) throws Exception
    {
        // toJpoRequest runs before createPerson, so a DataValidationException stops the request
        // before the service is reached. The service result goes straight to createResponse
        // without a Gson wrapper.
        return responseCreator.createResponse(personService.createPerson(jpoRequest.toJpoRequest()));
    }
}
