/*
 * A Spring component that receives the Jira and Agile bridge proxies once, through constructor
 * injection, and hands the same set to every method-level and class-level integration test rule it
 * creates. Each create call builds a fresh rule object, but all rules from one factory share these
 * injected services. The team management availability checker is optional and field-injected, so
 * rules receive null for it when no such bean exists.
 */
package com.atlassian.jpo.env.test.utils;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.version.VersionManagerBridgeProxy;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Spring creates this class through component scanning, under the bean name given in value; no
 * code here constructs it directly.
 */
@SuppressWarnings("UnusedDeclaration")
@Component(value = "com.atlassian.jpo.env.test.utils.JiraWiredIntegrationTestRuleFactory")
public class JiraWiredIntegrationTestRuleFactory implements WiredIntegrationTestRuleFactory {
    /**
     * These twelve final fields are filled once by the constructor and afterwards only read, in
     * the two create methods.
     */
    private final ApplicationContext springContext;
    private final JiraVersionAccessor jiraVersionAccessor;
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    private final LoginServiceBridgeProxy loginServiceBridgeProxy;
    private final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy;
    private final ProjectServiceBridgeProxy projectServiceBridgeProxy;
    private final VersionManagerBridgeProxy versionManagerBridgeProxy;
    private final UserServiceBridgeProxy userServiceBridgeProxy;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final SearchServiceBridgeProxy searchServiceBridgeProxy;
    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;
    private final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy;

    /**
     * With required = false, Spring leaves this field null when no
     * TeamManagementAvailabilityChecker bean is available. It is set by field injection after
     * construction, which makes it the only non-final dependency.
     */
    @Autowired(required = false)
    private TeamManagementAvailabilityChecker teamManagementAvailabilityChecker;


    /**
     * Every constructor parameter is required; Spring fails to create the bean if any of them has
     * no matching bean.
     */
    @Autowired
    JiraWiredIntegrationTestRuleFactory(final ApplicationContext springContext,
                                        final JiraVersionAccessor jiraVersionAccessor,
                                        final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
                                        final LoginServiceBridgeProxy loginServiceBridgeProxy,
                                        final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                        final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                        final VersionManagerBridgeProxy versionManagerBridgeProxy,
                                        final UserServiceBridgeProxy userServiceBridgeProxy,
                                        final IssueServiceBridgeProxy issueServiceBridgeProxy,
                                        final SearchServiceBridgeProxy searchServiceBridgeProxy,
                                        final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
                                        final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy) {
        this.springContext = springContext;
        this.jiraVersionAccessor = jiraVersionAccessor;
        this.agileLicenseBridgeProxy = agileLicenseBridgeProxy;
        this.loginServiceBridgeProxy = loginServiceBridgeProxy;
        this.agileProjectServiceBridgeProxy = agileProjectServiceBridgeProxy;
        this.projectServiceBridgeProxy = projectServiceBridgeProxy;
        this.versionManagerBridgeProxy = versionManagerBridgeProxy;
        this.userServiceBridgeProxy = userServiceBridgeProxy;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.searchServiceBridgeProxy = searchServiceBridgeProxy;
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.customFieldHelperBridgeProxy = customFieldHelperBridgeProxy;
    }

    /**
     * Each call returns a new method rule holding the shared proxies and the possibly null
     * availability checker, passed in the order the rule's constructor expects.
     */
    public WiredIntegrationTestMethodRule createMethodRule() {
        return new JiraWiredIntegrationTestMethodRule(springContext, jiraVersionAccessor,
                agileLicenseBridgeProxy, loginServiceBridgeProxy,
                agileProjectServiceBridgeProxy, projectServiceBridgeProxy,
                versionManagerBridgeProxy, userServiceBridgeProxy,
                issueServiceBridgeProxy, searchServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy, customFieldHelperBridgeProxy,
                teamManagementAvailabilityChecker);
    }

    /**
     * Passes the same arguments as createMethodRule, but builds a class-level rule, so method and
     * class rules from this factory work against the same services.
     */
    public WiredIntegrationTestClassRule createClassRule() {
        return new JiraWiredIntegrationTestClassRule(springContext, jiraVersionAccessor,
                agileLicenseBridgeProxy, loginServiceBridgeProxy,
                agileProjectServiceBridgeProxy, projectServiceBridgeProxy,
                versionManagerBridgeProxy, userServiceBridgeProxy,
                issueServiceBridgeProxy, searchServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy, customFieldHelperBridgeProxy,
                teamManagementAvailabilityChecker);
    }
}
