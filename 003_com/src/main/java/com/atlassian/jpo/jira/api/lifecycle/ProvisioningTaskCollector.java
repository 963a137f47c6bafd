/*
 * Gathers every ProvisioningTask bean that Spring injects, keeps only the ones the version
 * predicate accepts for the running Jira, and hands that list to the bridge that runs them. The
 * hand-off happens once, in init, after injection.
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
 *  A class with the sole purpose of retrieving ProvisioningTasks which are known after the Spring context has starteup.
 */
@Component("com.atlassian.jpo.jira.api.lifecycle.ProvisioningTaskCollector")
public class ProvisioningTaskCollector
{
    private final static Log LOGGER = Log.with(ProvisioningTaskCollector.class);

    private final PluginProvisioningTaskServiceBridgeProxy bridgeProxy;
    private final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter;

    /**
     * With required=false, Spring leaves this empty default in place when no ProvisioningTask
     * beans exist, so init still works and passes an empty list.
     */
    @Autowired(required = false)
    private List<ProvisioningTask> tasks = Collections.emptyList();

    @Autowired
    public ProvisioningTaskCollector(PluginProvisioningTaskServiceBridgeProxy bridgeProxy, JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter)
    {
        this.bridgeProxy = bridgeProxy;
        this.jiraVersionFilter = jiraVersionFilter;
    }

    @PostConstruct
    public void init()
    {
        LOGGER.debug("setting %d tasks on bridge", tasks.size());
        bridgeProxy.get().setProvisioningTasks(Lists.newArrayList(Iterables.filter(tasks, jiraVersionFilter)));
    }
}
