/*
 * Edits permission scheme entity lists for versions below 6.3, where each entity type id is
 * treated as a Long permission number. One method removes every entry whose type id equals
 * CREATE_ISSUES_PERMISSION_TYPE, and the other appends a project-role entry for
 * DEVELOPERS_PROJECT_ROLE with that number. Both change the passed collection in place.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridge61")
@SupportedVersions(maxExclusive = "6.3")
public class SchemeEntityTypeUtilsBridge61 implements SchemeEntityTypeUtilsBridge {

	private static final long CREATE_ISSUES_PERMISSION_TYPE = 11l;
	private static final String PROJECT_ROLE_SCHEME_ENTITY_TYPE = "projectrole";

	private static final String DEVELOPERS_PROJECT_ROLE = "10001";

	@Override
	public void removeCreateIssuePermission(final Iterable<SchemeEntity> entities) {
		Iterables.removeIf(entities, new Predicate<SchemeEntity>() {
			@Override
			public boolean apply(SchemeEntity input) {
				// The cast requires each entity type id to be a Long; any other type raises
				// ClassCastException.
				Long entityType = (Long) input.getEntityTypeId();
				return entityType == CREATE_ISSUES_PERMISSION_TYPE;
			}
		});
	}

	@Override
	public void addCreateIssuePermissionForDevelopers(final List<SchemeEntity> entities) {
		entities.add(new SchemeEntity(PROJECT_ROLE_SCHEME_ENTITY_TYPE, DEVELOPERS_PROJECT_ROLE, CREATE_ISSUES_PERMISSION_TYPE));
	}
}
