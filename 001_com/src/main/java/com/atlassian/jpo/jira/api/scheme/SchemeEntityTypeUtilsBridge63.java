/*
 * Edits permission scheme entity lists for version 6.3 and later, where an entity type id may be a
 * Long permission number or a ProjectPermissionKey. Both public methods first scan the list with
 * isProjectPermissionsTypeInUse. If any entry holds a key, the whole list is handled as key-based.
 * Removal then drops entries matching ProjectPermissions.CREATE_ISSUES or the Long
 * CREATE_ISSUES_PERMISSION_TYPE. Addition appends a DEVELOPERS_PROJECT_ROLE project-role entry in
 * the same id form.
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
@SupportedVersions(minInclusive = "6.3")
public class SchemeEntityTypeUtilsBridge63 implements SchemeEntityTypeUtilsBridge {

	private static final long CREATE_ISSUES_PERMISSION_TYPE = 11l;
	private static final String PROJECT_ROLE_SCHEME_ENTITY_TYPE = "projectrole";

	private static final String DEVELOPERS_PROJECT_ROLE = "10001";

	@Override
	public void removeCreateIssuePermission(final Iterable<SchemeEntity> entities) {
		// The scan runs once, before removal starts, so the predicate casts every entry to the
		// same id type. If one key is found, each entry must hold a ProjectPermissionKey.
		final boolean projectPermissionTypeIsInUse = isProjectPermissionsTypeInUse(entities);

		Iterables.removeIf(entities, new Predicate<SchemeEntity>() {
			@Override
			public boolean apply(SchemeEntity entity) {
				if (projectPermissionTypeIsInUse) {
					ProjectPermissionKey permissionKey = (ProjectPermissionKey) entity.getEntityTypeId();
					return permissionKey.equals(ProjectPermissions.CREATE_ISSUES);
				} else {
					Long entityType = (Long) entity.getEntityTypeId();
					return entityType == CREATE_ISSUES_PERMISSION_TYPE;
				}
			}
		});
	}

	@Override
	public void addCreateIssuePermissionForDevelopers(final List<SchemeEntity> entities) {
		// An empty list contains no key, so the new entry gets the Long id form.
		if (isProjectPermissionsTypeInUse(entities)) {
			entities.add(new SchemeEntity(PROJECT_ROLE_SCHEME_ENTITY_TYPE, DEVELOPERS_PROJECT_ROLE, ProjectPermissions.CREATE_ISSUES));
		} else {
			entities.add(new SchemeEntity(PROJECT_ROLE_SCHEME_ENTITY_TYPE, DEVELOPERS_PROJECT_ROLE, CREATE_ISSUES_PERMISSION_TYPE));
		}
	}

	private boolean isProjectPermissionsTypeInUse(final Iterable<SchemeEntity> entities) {
		return Iterables.any(entities, new Predicate<SchemeEntity>() {
			@Override
			public boolean apply(SchemeEntity entity) {
				return entity.getEntityTypeId() instanceof ProjectPermissionKey;
			}
		});
	}
}
