/*
 * Runs once, after Spring has built the bean and injected its fields, and hands the result to the
 * bridge behind the proxy. It relies on init running after field injection, which @PostConstruct
 * guarantees. Ordering depends on sorting before filtering.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A service (singleton bean) that will be created by spring and will collect all the available
 * implementations of JiraUpgradeTask supported by the running JIRA version, ordered by version,
 * and pass them to the UpgradeTaskServiceBridge
 */
@SuppressWarnings ("UnusedDeclaration")
@Component ("com.atlassian.jpo.jira.api.lifecycle.UpgradeTaskCollector")
public class UpgradeTaskCollector
{
    private static final Log LOGGER = Log.with(UpgradeTaskCollector.class);

    private final UpgradeTaskServiceBridgeProxy bridgeProxy;
    private final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter;
    // With required set to false, the empty list stays when no JiraUpgradeTask beans exist, so
    // init hands the bridge an empty list.
    @Autowired (required = false)
    private List<JiraUpgradeTask> tasks = Collections.emptyList();

    @Autowired
    public UpgradeTaskCollector(
            final UpgradeTaskServiceBridgeProxy bridgeProxy,
            final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter)
    {
        this.bridgeProxy = bridgeProxy;
        this.jiraVersionFilter = jiraVersionFilter;
    }

    @PostConstruct
    public void init()
    {
        // Logs the count before version filtering, so it can exceed the number the bridge
        // receives.
        LOGGER.debug("setting %d tasks on bridge", tasks.size());
        // Sorts the injected list in place by ascending version before filtering. Iterables.filter
        // keeps that order, so versions 3, 1, 2 reach the bridge as 1, 2, 3. Collections.sort is
        // stable, so tasks with equal versions keep their injected order.
        Collections.sort(
                tasks, new Comparator<JiraUpgradeTask>()
                {
                    @Override
                    public int compare(final JiraUpgradeTask o1, final JiraUpgradeTask o2)
                    {
                        return Ints.compare(o1.getVersion(), o2.getVersion());
                    }
                });
        // Lists.newArrayList copies the lazy filtered view into a fixed list, so the predicate
        // runs once per task here, not on each later read by the bridge.
        bridgeProxy.get().setUpgradeTasks(Lists.newArrayList(Iterables.filter(tasks, jiraVersionFilter)));
    }
}
