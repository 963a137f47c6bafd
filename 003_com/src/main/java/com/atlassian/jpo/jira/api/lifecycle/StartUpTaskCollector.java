/*
 * Collects all PluginStartUpTask beans, drops those whose SupportedVersions do not match the
 * running Jira, and passes the rest to the start-up bridge. The bridge later executes them in the
 * order they arrive here.
 */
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
 * A class with the sole purpose of retrieving PluginStartUpTask which are known after the Spring context has startup.
 */
@Component("com.atlassian.jpo.jira.api.lifecycle.StartUpTaskCollector")
public class StartUpTaskCollector
{
    private static final Log LOGGER = Log.with(StartUpTaskCollector.class);

    private final PluginStartUpTaskServiceBridgeProxy bridgeProxy;
    private final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter;

    /**
     * Optional injection: if no start-up task beans exist, the empty default remains and an empty
     * list is set on the bridge.
     */
    @Autowired(required = false)
    private List<PluginStartUpTask> tasks = Collections.emptyList();

    @Autowired
    public StartUpTaskCollector(PluginStartUpTaskServiceBridgeProxy bridgeProxy, JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter)
    {
        this.bridgeProxy = bridgeProxy;
        this.jiraVersionFilter = jiraVersionFilter;
    }

    @PostConstruct
    public void init()
    {
        LOGGER.debug("setting %d tasks on bridge", tasks.size());
        bridgeProxy.get().setPluginStartUpTasks(Lists.newArrayList(Iterables.filter(tasks, jiraVersionFilter)));
    }
}
