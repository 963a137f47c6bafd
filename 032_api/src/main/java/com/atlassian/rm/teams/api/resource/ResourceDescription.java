/*
 * Resource data linked to a person through that person's numeric id.
 */
package com.atlassian.rm.teams.api.resource;

public interface ResourceDescription extends ResourceData {

    long getPersonId();
}
