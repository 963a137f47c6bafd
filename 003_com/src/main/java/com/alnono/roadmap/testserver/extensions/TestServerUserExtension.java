/*
 * Reuses the Jira user logic over the test server's mock Jira component, adding a Mockito feature
 * manager that reports no OnDemand deployment.
 */
package com.alnono.roadmap.testserver.extensions;

import com.atlassian.jira.config.FeatureManager;
import com.alnono.roadmap.jira.common.components.extension.users.JiraUserExtension;
import com.alnono.roadmap.testserver.extensions.mock.TestServerJiraMockComponent;

import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TestServerUserExtension extends JiraUserExtension {

    @Autowired
    public TestServerUserExtension (TestServerJiraMockComponent jiraMock) {
        // Every service comes from the injected mock except the feature manager, which this class
        // builds.
        super(
                jiraMock.getAuthenticationContext(),
                jiraMock.getGroupManager(),
                jiraMock.getGroupManagerBridgeProxy(),
                jiraMock.getUserManager(),
                jiraMock.getGlobalPermissionManager(),
                createFeatureManager(),
                jiraMock.getUserSearchServiceBridgeProxy());

    }

    /**
     * Static so it can run inside the super call, before the instance exists; only isOnDemand is
     * stubbed.
     */
    private static FeatureManager createFeatureManager(){
        FeatureManager fm = Mockito.mock(FeatureManager.class);
        Mockito.when(fm.isOnDemand()).thenReturn(false);
        return fm;
    }

}
