/*
 * Result of a resource update, exposing the resource's data as it was before the update.
 */
package com.atlassian.jpo.env.resources;

public interface UpdateResourceResult {
    Resource getPreUpdateResourceData();
}
