/*
 * Spring component, exported as a service, that makes SearchServiceBridge available through the
 * version-aware proxy base class and adds no behaviour of its own.
 */
package com.atlassian.jpo.jira.api.search;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provide access to {@link SearchServiceBridge}
 *
 */
@Component("com.atlassian.jpo.jira.api.search.DefaultSearchServiceBridgeProxy")
@ExportAsService
public class DefaultSearchServiceBridgeProxy extends JiraVersionAwareSpringProxy<SearchServiceBridge> implements SearchServiceBridgeProxy {

	/**
	 * Spring injects every SearchServiceBridge bean it finds, such as SearchServiceBridge61, and
	 * the base class receives them along with the interface type.
	 */
	@Autowired
	protected DefaultSearchServiceBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<SearchServiceBridge> beans) {
		super(jiraVersionAccessor, SearchServiceBridge.class, beans);
	}
}
