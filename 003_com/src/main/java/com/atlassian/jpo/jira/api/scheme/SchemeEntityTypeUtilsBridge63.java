/*
 * Edits lists of permission scheme entities for the create-issues permission, which can carry
 * their entity type id in either of two forms: project permission keys or plain long ids. Both
 * public methods first use isProjectPermissionsTypeInUse to check whether any entity in the list
 * carries a key. They then handle every entity, or the new one they add, in that same form. One
 * method deletes matching entities in place, and the other appends a single create-issues grant to
 * a project role entity.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jira.security.plugin.ProjectPermissionKey;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridge63")
@SupportedVersions(all = true)
public class SchemeEntityTypeUtilsBridge63 implements SchemeEntityTypeUtilsBridge {

    private static final long CREATE_ISSUES_PERMISSION_TYPE = 11L;

    private static final String PROJECT_ROLE_SCHEME_ENTITY_TYPE = "projectrole";

    private static final String DEVELOPERS_PROJECT_ROLE = "10001";

    @Override
    public void removeCreateIssuePermission( Iterable<SchemeEntity> entities )
    {
        // This is decided once, before removal, so every entity in the list is cast to the same
        // type id form.
        final boolean projectPermissionTypeIsInUse = isProjectPermissionsTypeInUse( entities );
        // Removal happens in place, so the iterable must support removal through its iterator.
        Iterables.removeIf( entities, new Predicate<SchemeEntity>()
        {
            @Override
            public boolean apply( final SchemeEntity entity )
            {
                if ( projectPermissionTypeIsInUse )
                {
                    ProjectPermissionKey permissionKey = ( ProjectPermissionKey ) entity.getEntityTypeId();
                    return permissionKey.equals(ProjectPermissions.CREATE_ISSUES);
                }
                else
                {
                    Long entityType = ( Long ) entity.getEntityTypeId();
                    return entityType.longValue() == CREATE_ISSUES_PERMISSION_TYPE;
                }
            }
        } );
    }

    @Override
    public void addCreateIssuePermissionForDevelopers( List<SchemeEntity> entities )
    {
        // An empty list holds no key, so the long id form is used.
        if ( isProjectPermissionsTypeInUse( entities ) )
        {
            entities.add( new SchemeEntity( PROJECT_ROLE_SCHEME_ENTITY_TYPE, DEVELOPERS_PROJECT_ROLE, ProjectPermissions.CREATE_ISSUES) );
        }
        else
        {
            entities.add( new SchemeEntity( PROJECT_ROLE_SCHEME_ENTITY_TYPE, DEVELOPERS_PROJECT_ROLE, CREATE_ISSUES_PERMISSION_TYPE ) );
        }
    }

    private boolean isProjectPermissionsTypeInUse( Iterable<SchemeEntity> entities )
    {
        return Iterables.any( entities, new Predicate<SchemeEntity>()
        {
            @Override
            public boolean apply( final SchemeEntity entity )
            {
                return entity.getEntityTypeId() instanceof ProjectPermissionKey;
            }
        } );
    }

    }
