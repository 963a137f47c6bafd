package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A service (singleton bean) that will be created by spring and will collect all the available
 * implementations of PluginStartUpTask supported by the running JIRA version and pass them to the
 * PluginStartUpTaskServiceBridge
 */
@SuppressWarnings ("UnusedDeclaration")
@Component ("com.atlassian.jpo.jira.api.lifecycle.StartUpTaskCollector")
public class StartUpTaskCollector
{
    private static final Log LOGGER = Log.with(StartUpTaskCollector.class);

    private final PluginStartUpTaskServiceBridgeProxy bridgeProxy;
    private final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter;
    // Optional injection. With no PluginStartUpTask beans, the field keeps its empty default and
    // init still sets an empty list.
    @Autowired (required = false)
    private List<PluginStartUpTask> tasks = Collections.emptyList();

    @Autowired
    public StartUpTaskCollector(
            final PluginStartUpTaskServiceBridgeProxy bridgeProxy,
            final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter)
    {
        this.bridgeProxy = bridgeProxy;
        this.jiraVersionFilter = jiraVersionFilter;
    }

    @PostConstruct
    public void init()
    {
        // Logs the count before filtering, so it can exceed the number actually set.
        LOGGER.debug("setting %d tasks on bridge", tasks.size());
        // Copies Guava's lazy filtered view into a new list, so the bridge gets a fixed snapshot.
        bridgeProxy.get().setPluginStartUpTasks(Lists.newArrayList(Iterables.filter(tasks, jiraVersionFilter)));
    }
}
