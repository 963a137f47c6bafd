/*
 * Collects every VersionManagerBridge bean, including the pre-7.0 and 7.0+ archive bridges, and
 * passes them with the Jira version accessor to the version-aware proxy base class. The proxy is
 * exported as a plugin service for other code to depend on.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.DefaultVersionManagerBridgeProxy")
@ExportAsService
public class DefaultVersionManagerBridgeProxy
        extends JiraVersionAwareSpringProxy<VersionManagerBridge>
        implements VersionManagerBridgeProxy {

    @Autowired
    protected DefaultVersionManagerBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<VersionManagerBridge> beans) {
        super(jiraVersionAccessor, VersionManagerBridge.class, beans);
    }
}
