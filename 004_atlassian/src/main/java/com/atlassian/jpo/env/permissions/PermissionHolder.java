/*
 * Type for a holder of permissions; it declares no methods.
 */
package com.atlassian.jpo.env.permissions;

public interface PermissionHolder
{
}
