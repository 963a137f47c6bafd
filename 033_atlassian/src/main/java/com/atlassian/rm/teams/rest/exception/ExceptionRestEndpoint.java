/*
 * Exposes the JSON endpoints inherited from BaseExceptionRestEndpoint under /exceptions, marked
 * with the team management permission annotation that TeamManagementPermissionHandler checks
 * through the permissions service.
 */
package com.atlassian.rm.teams.rest.exception;

import com.atlassian.rm.common.rest.exception.BaseExceptionRestEndpoint;
import com.atlassian.rm.teams.rest.permissions.TeamManagementPermissions;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.stereotype.Component;

@Path("/exceptions")
@Component ("com.atlassian.rm.teams.rest.exception.ExceptionRestEndpoint")
@Consumes ({ "application/json" })
@Produces ({ "application/json" })
@TeamManagementPermissions
public class ExceptionRestEndpoint extends BaseExceptionRestEndpoint
{
}
