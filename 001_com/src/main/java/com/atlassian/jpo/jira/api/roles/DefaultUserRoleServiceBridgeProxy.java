/*
 * Spring component, exported as a service, that makes UserRoleServiceBridge available through the
 * version-aware proxy base class and adds no behaviour of its own.
 */
package com.atlassian.jpo.jira.api.roles;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provide access to the {@link UserRoleServiceBridge}.
 *
 */
@Component("com.atlassian.jpo.jira.api.roles.DefaultUserRoleServiceBridgeProxy")
@ExportAsService
public class DefaultUserRoleServiceBridgeProxy extends JiraVersionAwareSpringProxy<UserRoleServiceBridge> implements UserRoleServiceBridgeProxy {

	/**
	 * Spring injects every UserRoleServiceBridge bean it finds, such as UserRoleServiceBridge61
	 * and UserRoleServiceBridge70, and the base class receives them along with the interface type.
	 */
	@Autowired
	protected DefaultUserRoleServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<UserRoleServiceBridge> beans) {
		super(jiraVersionAccessor, UserRoleServiceBridge.class, beans);
	}
}
