/*
 * Spring bean that hands the version accessor and all JiraUserAccessor beans to
 * JiraVersionAwareSpringProxy. Unlike its neighbours, it implements no proxy interface of its own
 * beyond what the superclass provides.
 */
package com.atlassian.jpo.jira.api.user;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.user.JiraUserAccessorVersionProxy")
public class JiraUserAccessorVersionProxy
        extends JiraVersionAwareSpringProxy<JiraUserAccessor> {

    @Autowired
    protected JiraUserAccessorVersionProxy(final JiraVersionAccessor jiraVersionAccessor, final List<JiraUserAccessor> beans) {
        super(jiraVersionAccessor, JiraUserAccessor.class, beans);
    }
}
