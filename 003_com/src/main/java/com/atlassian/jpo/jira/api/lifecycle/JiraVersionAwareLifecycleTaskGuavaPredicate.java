/*
 * Decides whether a lifecycle task may run on the running Jira, so the task collectors can use it
 * as a Guava filter. It accepts the task as soon as the current Jira version satisfies any of the
 * task's SupportedVersions entries.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.SupportedVersionsUtils;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lifecycle.JiraVersionAwareLifecycleTaskGuavaPredicate")
class JiraVersionAwareLifecycleTaskGuavaPredicate implements Predicate<PluginLifeCycleTask>
{
    private static final Log LOGGER = Log.with(JiraVersionAwareLifecycleTaskGuavaPredicate.class);

    /**
     * Source of the running Jira version; the version is fetched again for each candidate entry.
     */
    private final JiraVersionAccessor jiraVersionAccessor;

    @Autowired
    public JiraVersionAwareLifecycleTaskGuavaPredicate(JiraVersionAccessor jiraVersionAccessor)
    {
        this.jiraVersionAccessor = jiraVersionAccessor;
    }

    @Override
    public boolean apply(final PluginLifeCycleTask task)
    {
        LOGGER.debug("check if task is supported: %s", task.getDisplayName());

        // The first matching entry ends the loop with true; a task with no entries, or with none
        // that match, falls through to false.
        for (final SupportedVersions supportedVersion : SupportedVersionsUtils.getAllSupportedVersions(task))
        {
            if (jiraVersionAccessor.getVersion().isSupported(supportedVersion))
            {
                LOGGER.debug("task is supported: %s", task.getDisplayName());
                return true;
            }
        }

        LOGGER.debug("task is not supported: %s", task.getDisplayName());
        return false;
    }
}
