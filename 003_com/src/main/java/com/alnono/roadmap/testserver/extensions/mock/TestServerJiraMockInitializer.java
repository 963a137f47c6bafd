/*
 * Stores a full-editor plan permission for the mocked current user when Spring creates this bean.
 */
package com.alnono.roadmap.testserver.extensions.mock;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.common.rest.entities.permissions.RestPermission;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestServerJiraMockInitializer {

    @Autowired
    public TestServerJiraMockInitializer(PortfolioPermissionPersistence permissionPersistence, TestServerJiraMockComponent component) throws Exception {
        // store "current user" with FULL_EDITOR_PERMISSION in DB
        RestPermission planPermission = RestPermission.createPluginFullEditorUserPermission(component.getAuthenticationContext().getUser().getKey());
        permissionPersistence.persistCached(planPermission);
    }

}
