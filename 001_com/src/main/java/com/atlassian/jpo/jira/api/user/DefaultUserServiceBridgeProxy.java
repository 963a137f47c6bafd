/*
 * Spring component, exported as a service, that makes UserServiceBridge available through the
 * version-aware proxy base class and adds no behaviour of its own.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provide access to {@link UserServiceBridge}.
 *
 */
@Component("com.atlassian.jpo.jira.api.user.DefaultUserServiceBridgeProxy")
@ExportAsService
public class DefaultUserServiceBridgeProxy extends JiraVersionAwareSpringProxy<UserServiceBridge> implements UserServiceBridgeProxy {

	/**
	 * Spring injects every UserServiceBridge bean it finds, such as UserServiceBridge61 and
	 * UserServiceBridge70, and the base class receives them along with the interface type.
	 */
	@Autowired
	protected DefaultUserServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<UserServiceBridge> beans) {
		super(jiraVersionAccessor, UserServiceBridge.class, beans);
	}
}
