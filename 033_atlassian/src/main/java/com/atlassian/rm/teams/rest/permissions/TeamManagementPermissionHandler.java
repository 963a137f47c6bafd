/*
 * Grants or refuses access to resources marked with the TeamManagementPermissions annotation,
 * which ExceptionRestEndpoint and most PersonRestEndpoint methods carry. getAnnotationClazz names
 * the annotation served. checkPermission asks PermissionsService for team management rights and
 * maps a refusal to a failed result.
 */
package com.atlassian.rm.teams.rest.permissions;

import com.atlassian.rm.common.rest.context.RmHttpContext;
import com.atlassian.rm.common.rest.permissions.AnnotationPermissionHandler;
import com.atlassian.rm.common.rest.permissions.PermissionValidationResult;
import com.atlassian.rm.teams.core.permissions.PermissionsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.teams.rest.permissions.TeamManagementPermissionHandler")
public class TeamManagementPermissionHandler implements AnnotationPermissionHandler<TeamManagementPermissions>
{
    private final PermissionsService permissionsService;

    @Autowired
    TeamManagementPermissionHandler(final PermissionsService permissionsService)
    {
        this.permissionsService = permissionsService;
    }

    public Class<TeamManagementPermissions> getAnnotationClazz()
    {
        return TeamManagementPermissions.class;
    }

    @Override
    public PermissionValidationResult checkPermission(final TeamManagementPermissions annotation,
                                                      final RmHttpContext rmHttpContext)
            throws Exception
    {
        // Neither the annotation nor the request context is read, so one service answer applies to
        // every marked call. A refusal always carries the key no-team-management-permissions.
        if (!permissionsService.checkTeamManagementPermissions())
        {
            return PermissionValidationResult.failed("no-team-management-permissions");
        }
        return PermissionValidationResult.passed();
    }
}
