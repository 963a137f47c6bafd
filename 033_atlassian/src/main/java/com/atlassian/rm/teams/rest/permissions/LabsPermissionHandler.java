/*
 * Grants or refuses access to resources marked with the LabsPermissions annotation.
 * getAnnotationClazz tells the caller which annotation this handler serves. checkPermission asks
 * PermissionsService for the labs permission and turns a refusal into a failed result with a fixed
 * reason key.
 */
package com.atlassian.rm.teams.rest.permissions;

import com.atlassian.rm.common.rest.context.RmHttpContext;
import com.atlassian.rm.common.rest.permissions.AnnotationPermissionHandler;
import com.atlassian.rm.common.rest.permissions.PermissionValidationResult;
import com.atlassian.rm.teams.core.permissions.PermissionsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.teams.rest.permissions.LabsPermissionHandler")
public class LabsPermissionHandler implements AnnotationPermissionHandler<LabsPermissions>
{
    private final PermissionsService permissionsService;

    @Autowired
    LabsPermissionHandler(final PermissionsService permissionsService)
    {
        this.permissionsService = permissionsService;
    }

    public Class<LabsPermissions> getAnnotationClazz()
    {
        return LabsPermissions.class;
    }

    @Override
    public PermissionValidationResult checkPermission(final LabsPermissions annotation,
                                                     final RmHttpContext rmHttpContext)
            throws Exception
    {
        // Neither the annotation nor the request context is read, so the verdict depends only on
        // the permissions service and is the same for every labs-marked call.
        if (!permissionsService.checkLabsPermissions())
        {
            return PermissionValidationResult.failed("no-labs-permissions");
        }
        return PermissionValidationResult.passed();
    }
}
