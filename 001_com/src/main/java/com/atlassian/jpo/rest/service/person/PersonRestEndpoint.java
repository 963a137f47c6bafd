/*
 * JAX-RS resource under /persons that reads, deletes, updates and creates persons through
 * PersonService. Each handler turns its path id or JSON body into a core request, calls the
 * service and hands the result to the response creator, except update, which replies with an empty
 * 200. Exceptions from request conversion or the service propagate, because every handler declares
 * throws Exception.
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

/**
 * Endpoint for Person-related activities.
 */
@Path("/persons")
@Component("com.atlassian.jpo.rest.service.person.PersonRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class PersonRestEndpoint {
    private final PersonService personService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * Constructs an instance of the {@code PersonRestEndpoint} using default response creator.
     *
     * @param personService service providing access to person's data
     */
    @SuppressWarnings("WeakerAccess")
    @Autowired
    public PersonRestEndpoint(PersonService personService) {
        // The autowired constructor always uses DefaultEntityRestResponseCreator; the
        // package-private constructor lets another instance be supplied.
        this(personService, new DefaultEntityRestResponseCreator());
    }

    /**
     * Constructs an instance of the {@code PersonRestEndpoint} with specified response creator.
     *
     * @param personService service providing access to person's data
     * @param responseCreator response creator for endpoint methods
     */
    PersonRestEndpoint(PersonService personService, DefaultEntityRestResponseCreator responseCreator) {
        this.personService = personService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path("/{id}")
    public Response get(@PathParam("id") long id) throws Exception {
        // A missing person yields absent from GsonPerson.create, and createEntityResponse decides
        // how that absent becomes an HTTP response.
        return responseCreator.createEntityResponse(
                GsonPerson.create(personService.getPerson(EntityRequest.create(id))));
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") long id) throws Exception {
        // The boolean returned by deletePerson goes to createBooleanResponse.
        return responseCreator.createBooleanResponse(personService.deletePerson(EntityRequest.create(id)));
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") long id, GsonUpdatePersonRequest request) throws Exception {
        // toSystemRequest runs first, so a conversion failure stops the call before the service is
        // reached; on success the reply is 200 with no body.
        personService.updatePerson(request.toSystemRequest(id));
        return Response.ok().build();
    }

    @POST
    public Response postPerson(GsonCreatePersonRequest request) throws Exception {
        // The result of createPerson goes to createResponse as it is, with no DTO wrapping, unlike
        // get.
        return responseCreator.createResponse(personService.createPerson(request.toPersonDescription()));
    }
}
