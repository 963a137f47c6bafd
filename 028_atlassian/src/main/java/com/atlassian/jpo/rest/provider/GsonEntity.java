/*
 * Marker interface with no members, implemented by the Gson DTOs here.
 */
package com.atlassian.jpo.rest.provider;

public interface GsonEntity
{
}
