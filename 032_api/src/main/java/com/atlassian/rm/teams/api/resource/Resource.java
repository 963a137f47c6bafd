/*
 * A resource description plus the resource's own numeric id.
 */
package com.atlassian.rm.teams.api.resource;

public interface Resource extends ResourceDescription {

    long getId();
}
