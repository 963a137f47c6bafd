/*
 * Spring component that the project definitions use to build, attach, detach and delete permission
 * schemes. createRestrictedPermissionsScheme starts from a copy of the default scheme's entities
 * and edits the copy through the bridge proxy. The returned scheme is what later goes to
 * addSchemeToProject and deletePermissionsScheme.
 */
package it.testutils;

import com.atlassian.jira.permission.PermissionSchemeManager;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.scheme.SchemeEntity;
import com.atlassian.jpo.jira.api.scheme.SchemeEntityTypeUtilsBridgeProxy;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("it.testutils.PermissionUtils")
public class PermissionUtils {
    private final PermissionSchemeManager permissionSchemeManager;
    private final SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy;

    @Autowired
    public PermissionUtils(final PermissionSchemeManager permissionSchemeManager,
                           final SchemeEntityTypeUtilsBridgeProxy schemeEntityTypeUtilsBridgeProxy) {
        this.permissionSchemeManager = permissionSchemeManager;
        this.schemeEntityTypeUtilsBridgeProxy = schemeEntityTypeUtilsBridgeProxy;
    }

    /**
     * The default entities are copied first, so removing and adding permissions changes only the
     * new list, not the default scheme.
     */
    public Scheme createRestrictedPermissionsScheme() {
        final List<SchemeEntity> schemeEntities = getDefaultSchemeEntities();
        schemeEntityTypeUtilsBridgeProxy.get().removeCreateIssuePermission(schemeEntities);
        schemeEntityTypeUtilsBridgeProxy.get().addCreateIssuePermissionForDevelopers(schemeEntities);


        // The id is passed as null, so the caller should keep the scheme that
        // createSchemeAndEntities returns, since that is the object used for deletion.
        final Scheme restrictedScheme =
                new Scheme(
                        null,
                        "PermissionScheme",
                        "Restricted Scheme",
                        "Restricted scheme that gives Create Issue permissions only to Developers.",
                        schemeEntities);
        return permissionSchemeManager.createSchemeAndEntities(restrictedScheme);
    }

    /**
     * A null scheme is skipped, which covers cleanup after an instantiate that failed before
     * creating its scheme.
     */
    public void deletePermissionsScheme(final Scheme scheme) throws Exception {
        if (scheme != null) {
            permissionSchemeManager.deleteScheme(scheme.getId());
        }
    }

    public void addSchemeToProject(final Project project, final Scheme scheme) {
        // Existing schemes are removed first, so the given scheme replaces any earlier assignment
        // instead of sitting beside it.
        permissionSchemeManager.removeSchemesFromProject(project);
        permissionSchemeManager.addSchemeToProject(project, scheme);
    }

    public void removeSchemesFromProject(final Project project) throws Exception {
        if (project != null) {
            permissionSchemeManager.removeSchemesFromProject(project);
        }
    }

    private List<SchemeEntity> getDefaultSchemeEntities() {
        // return a copy of the default scheme's scheme entities
        final Scheme defaultScheme = permissionSchemeManager.getDefaultSchemeObject();
        // Each copy keeps the type, parameter and entity type id but is a new object.
        // Iterables.transform returns a lazy view, so Lists.newArrayList is what produces a fixed,
        // editable list.
        final Iterable<SchemeEntity> defaultEntities =
                Iterables.transform(defaultScheme.getEntities(), new Function<SchemeEntity, SchemeEntity>() {
                    @Override
                    public SchemeEntity apply(final SchemeEntity entity) {
                        return new SchemeEntity(entity.getType(), entity.getParameter(), entity.getEntityTypeId());
                    }
                });
        return Lists.newArrayList(defaultEntities);
    }
}
