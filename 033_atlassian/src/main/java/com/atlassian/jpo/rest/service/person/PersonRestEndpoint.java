/*
 * Serves the /persons REST resource as JSON: it fetches, deletes, creates and updates single
 * persons, and it runs two list queries. Each handler converts its Gson request body into a
 * service request, calls PersonService or UnifiedPersonService, and wraps the result through the
 * shared EntityRestResponseCreator. Single-person reads come back as GsonPerson, while list
 * queries come back as GsonUnifiedPerson entries that also carry the linked Jira user.
 */
package com.atlassian.jpo.rest.service.person;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.person.PersonService;
import com.atlassian.jpo.person.UnifiedPerson;
import com.atlassian.jpo.person.UnifiedPersonService;
import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.google.common.collect.Lists;

import java.util.List;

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

@Path("/persons")
@Component("com.atlassian.jpo.rest.service.person.PersonRestEndpoint")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public final class PersonRestEndpoint
{
    private final PersonService personService;
    private final UnifiedPersonService unifiedPersonService;
    private final EntityRestResponseCreator responseCreator;

    /**
     * The constructor Spring uses; it builds a fresh DefaultEntityRestResponseCreator.
     */
    @Autowired
    public PersonRestEndpoint(PersonService personService, UnifiedPersonService unifiedPersonService)
    {
        this(personService, unifiedPersonService, new DefaultEntityRestResponseCreator());
    }

    /**
     * Package-private constructor that lets code in the same package supply the response creator.
     */
    PersonRestEndpoint(PersonService personService, UnifiedPersonService unifiedPersonService,
            DefaultEntityRestResponseCreator responseCreator)
    {
        this.personService = personService;
        this.unifiedPersonService = unifiedPersonService;
        this.responseCreator = responseCreator;
    }

    @GET
    @Path("/{id}")
    public Response get(@PathParam("id") long personId) throws Exception
    {
        // The Optional person from the service goes through GsonPerson.create, which keeps its
        // presence, so the response creator receives an Optional.
        return responseCreator.createEntityResponse(GsonPerson.create(personService.getPerson(EntityRequest.create(personId))));
    }

    @DELETE
    @Path("/{id}")
    public Response delete(@PathParam("id") long personId) throws Exception
    {
        return responseCreator.createBooleanResponse(personService.deletePerson(EntityRequest.create(personId)));
    }

    @POST
    public Response postPerson(GsonCreatePersonRequest request) throws Exception
    {
        // If toPersonDescription throws, createPerson is never called, because the conversion runs
        // first.
        return responseCreator.createResponse(personService.createPerson(request.toPersonDescription()));
    }

    @POST
    @Path("/{id}/update")
    public Response update(@PathParam("id") long personId, GsonUpdatePersonRequest request) throws Exception
    {
        // The service result is not read; a successful update answers 204 No Content with an empty
        // body.
        personService.updatePerson(request.toSystemRequest(personId));
        return Response.noContent().build();
    }

    /**
     * Performs a paged query on persons.
     */
    @POST
    @Path("/page")
    public Response page(GsonFindPersonsRequest request) throws Exception
    {
        return listPersonsResponse(unifiedPersonService.page(request.toSystemRequest()));
    }

    /**
     * Performs queries on the persons, excluding some.
     */
    @POST
    @Path("/find")
    public Response find(GsonFindPersonsWithExclusionsRequest request) throws Exception
    {
        return listPersonsResponse(unifiedPersonService.find(request.toSystemRequest()));
    }

    /**
     * Helper method to ease JSON marshalling of a List of UnifiedPersons
     */
    private Response listPersonsResponse(List<UnifiedPerson> persons)
    {
        // Lists.transform returns a lazy view, so TRANSFORMER runs on each element when the list
        // is read, such as during serialization, and not here.
        return responseCreator.createListResponse(Lists.transform(persons, GsonUnifiedPerson.TRANSFORMER));
    }
}
