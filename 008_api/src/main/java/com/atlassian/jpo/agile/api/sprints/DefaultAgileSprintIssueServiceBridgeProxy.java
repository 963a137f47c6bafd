/*
 * Registers the Spring component behind AgileSprintIssueServiceBridgeProxy. It passes the plugin
 * accessor and the injected bridge implementations to AgileVersionAwareSpringProxy and adds no
 * behaviour of its own.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jpo.agile.api.AgileVersionAwareSpringProxy;
import com.atlassian.plugin.PluginAccessor;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The bean is named by its fully qualified class name. Because the class is package-private, other
 * packages can refer to it only through the proxy interface.
 */
@Component (value = "com.atlassian.jpo.agile.api.sprints.DefaultAgileSprintIssueServiceBridgeProxy")
class DefaultAgileSprintIssueServiceBridgeProxy extends AgileVersionAwareSpringProxy<AgileSprintIssueServiceBridge> implements
		AgileSprintIssueServiceBridgeProxy
{
	// Spring fills the list with the beans that implement AgileSprintIssueServiceBridge, so it may
	// hold more than one.
	@Autowired
	protected DefaultAgileSprintIssueServiceBridgeProxy(
			PluginAccessor pluginAccessor,
			List<AgileSprintIssueServiceBridge> beans)
	{
		// The class token is passed explicitly because the generic type argument is erased at
		// runtime.
		super(pluginAccessor, beans, AgileSprintIssueServiceBridge.class);
	}
}
