/*
 * Spring component, exported as a service, that makes SchemeEntityTypeUtilsBridge available
 * through the version-aware proxy base class and adds no behaviour of its own.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provide access to the {@link SchemeEntityTypeUtilsBridge}.
 *
 */
@Component("com.atlassian.jpo.jira.api.scheme.DefaultSchemeEntityTypeUtilsBridgeProxy")
@ExportAsService
public class DefaultSchemeEntityTypeUtilsBridgeProxy extends JiraVersionAwareSpringProxy<SchemeEntityTypeUtilsBridge> implements SchemeEntityTypeUtilsBridgeProxy {

	/**
	 * Spring injects every SchemeEntityTypeUtilsBridge bean it finds, such as
	 * SchemeEntityTypeUtilsBridge61 and SchemeEntityTypeUtilsBridge63, and the base class receives
	 * them along with the interface type.
	 */
	@Autowired
	protected DefaultSchemeEntityTypeUtilsBridgeProxy(JiraVersionAccessor jiraVersionAccessor, List<SchemeEntityTypeUtilsBridge> beans) {
		super(jiraVersionAccessor, SchemeEntityTypeUtilsBridge.class, beans);
	}
}
