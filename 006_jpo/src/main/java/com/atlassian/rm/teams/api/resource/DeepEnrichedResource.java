package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.teams.api.person.EnrichedPerson;

/**
 * A resource whose person is joined with the person's host user.
 */
public interface DeepEnrichedResource extends ResourceData
{
    long getId();

    EnrichedPerson getPerson();
}
