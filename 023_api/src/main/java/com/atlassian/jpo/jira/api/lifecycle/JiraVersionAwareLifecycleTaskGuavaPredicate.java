/*
 * Guava predicate that keeps a lifecycle task when the running Jira version satisfies at least one
 * SupportedVersions entry gathered from that task. The three task collectors pass it to
 * Iterables.filter before handing tasks to their bridges, so it decides which tasks a bridge ever
 * sees.
 */
package com.atlassian.jpo.jira.api.lifecycle;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.SupportedVersionsUtils;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Predicate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SuppressWarnings ("UnusedDeclaration")
@Component ("com.atlassian.jpo.jira.api.lifecycle.JiraVersionAwareLifecycleTaskGuavaPredicate")
class JiraVersionAwareLifecycleTaskGuavaPredicate implements Predicate<PluginLifeCycleTask>
{
    private static final Log LOGGER = Log.with(JiraVersionAwareLifecycleTaskGuavaPredicate.class);

    private final JiraVersionAccessor jiraVersionAccessor;

    @Autowired
    public JiraVersionAwareLifecycleTaskGuavaPredicate(final JiraVersionAccessor jiraVersionAccessor)
    {
        this.jiraVersionAccessor = jiraVersionAccessor;
    }

    @Override
    public boolean apply(final PluginLifeCycleTask task)
    {
        LOGGER.debug("check if task is supported: %s", task.getDisplayName());

        // Stops at the first matching entry and returns true, so later entries are not checked.
        for (SupportedVersions supportedVersions : SupportedVersionsUtils.getAllSupportedVersions(task))
        {
            // The version is read from the accessor again on each pass through the loop.
            if (jiraVersionAccessor.getVersion().isSupported(supportedVersions))
            {
                LOGGER.debug("task is supported: %s", task.getDisplayName());
                return true;
            }
        }

        LOGGER.debug("task is not supported: %s", task.getDisplayName());
        // Reached when no entry matches, and also when the task yields no entries at all, so such
        // a task is filtered out.
        return false;
    }
}
