/*
 * Collects every JiraUpgradeTask bean, orders them by their version number, filters out those
 * unsupported on the running Jira, and gives the result to the upgrade bridge. Sorting comes
 * before filtering, so the bridge gets the surviving tasks in ascending version order and runs
 * them that way.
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
 * A class with the sole purpose of retrieving JiraUpgradeTasks which are known after the Spring context has startup.
 */
@Component("com.atlassian.jpo.jira.api.lifecycle.UpgradeTaskCollector")
public class UpgradeTaskCollector
{
    private static final Log LOGGER = Log.with(UpgradeTaskCollector.class);

    private final UpgradeTaskServiceBridgeProxy bridgeProxy;
    private final JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter;

    /**
     * If no upgrade task beans are present, this empty default is kept and sorted harmlessly as an
     * empty list.
     */
    @Autowired(required = false)
    private List<JiraUpgradeTask> tasks = Collections.emptyList();

    @Autowired
    public UpgradeTaskCollector(UpgradeTaskServiceBridgeProxy bridgeProxy, JiraVersionAwareLifecycleTaskGuavaPredicate jiraVersionFilter)
    {
        this.bridgeProxy = bridgeProxy;
        this.jiraVersionFilter = jiraVersionFilter;
    }

    @PostConstruct
    public void init()
    {
        LOGGER.debug("setting %d tasks on bridge", tasks.size());

        // Sorts the injected list in place, ascending by getVersion; for example, tasks with
        // versions 3, 1 and 2 become 1, 2, 3. Tasks with equal versions keep their injection
        // order, because the sort is stable.
        Collections.sort(tasks, new Comparator<JiraUpgradeTask>()
        {
            @Override
            public int compare(final JiraUpgradeTask o1, final JiraUpgradeTask o2)
            {
                // Ints.compare avoids subtracting the two ints, so very large or negative versions
                // cannot overflow into a wrong order.
                return Ints.compare(o1.getVersion(), o2.getVersion());
            }
        });

        // Filtering preserves the sorted order, so in the example above, if task 2 is unsupported,
        // the bridge receives 1, 3.
        bridgeProxy.get().setUpgradeTasks(Lists.newArrayList(Iterables.filter(tasks, jiraVersionFilter)));
    }
}
