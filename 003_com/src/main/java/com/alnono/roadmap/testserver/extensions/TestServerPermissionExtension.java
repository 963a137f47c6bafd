/*
 * Reuses the Jira permission logic unchanged, wiring it to the test server's mock group manager
 * and the portfolio permission persistence.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.jira.common.components.extension.permission.JiraPermissionExtension;
import com.alnono.roadmap.jira.common.components.utils.DefaultPermissionService;
import com.alnono.roadmap.testserver.extensions.mock.TestServerJiraMockComponent;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestServerPermissionExtension extends JiraPermissionExtension {

    @Autowired
    public TestServerPermissionExtension (TestServerJiraMockComponent jiraMockComponent, PortfolioPermissionPersistence permissionPersistence) {
        // The permission service is built once, at construction, so group lookups use whatever
        // group manager the mock component returns at that moment.
        super(new DefaultPermissionService(jiraMockComponent.getGroupManager(), permissionPersistence));
    }

}
