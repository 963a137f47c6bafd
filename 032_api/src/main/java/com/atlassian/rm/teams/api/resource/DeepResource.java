/*
 * A resource with its full person attached instead of a person id.
 */
package com.atlassian.rm.teams.api.resource;

import com.atlassian.rm.teams.api.person.Person;

public interface DeepResource extends ResourceData {
    long getId();

    Person getPerson();
}
