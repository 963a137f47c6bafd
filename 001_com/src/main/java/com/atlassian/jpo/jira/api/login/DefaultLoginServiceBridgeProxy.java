/*
 * Spring-managed proxy for LoginServiceBridge that is exported as a service. Spring supplies every
 * LoginServiceBridge bean as the list, and the constructor passes that list, the interface type
 * and the version accessor to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.login;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.login.DefaultLoginServiceBridgeProxy")
@ExportAsService
public class DefaultLoginServiceBridgeProxy extends JiraVersionAwareSpringProxy<LoginServiceBridge>
        implements LoginServiceBridgeProxy {
    /**
     * The constructor is protected, and Spring calls it through reflection when it creates the
     * bean.
     */
    @Autowired
    protected DefaultLoginServiceBridgeProxy(final JiraVersionAccessor jiraVersionAccessor,
                                             final List<LoginServiceBridge> beans) {
        super(jiraVersionAccessor, LoginServiceBridge.class, beans);
    }
}
