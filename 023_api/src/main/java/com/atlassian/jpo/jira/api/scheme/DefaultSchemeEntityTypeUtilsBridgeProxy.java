/*
 * Spring bean implementing SchemeEntityTypeUtilsBridgeProxy with no code of its own. The
 * constructor forwards the Jira version accessor, the SchemeEntityTypeUtilsBridge class and all
 * beans of that type to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.scheme;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.scheme.DefaultSchemeEntityTypeUtilsBridgeProxy")
public class DefaultSchemeEntityTypeUtilsBridgeProxy
        extends JiraVersionAwareSpringProxy<SchemeEntityTypeUtilsBridge>
        implements SchemeEntityTypeUtilsBridgeProxy {

    /**
     * Constructor injection: Spring supplies the version accessor and a list holding each
     * SchemeEntityTypeUtilsBridge bean in the context.
     */
    @Autowired
    protected DefaultSchemeEntityTypeUtilsBridgeProxy(final JiraVersionAccessor jiraVersionAccessor,
                                                      final List<SchemeEntityTypeUtilsBridge> beans) {
        super(jiraVersionAccessor, SchemeEntityTypeUtilsBridge.class, beans);
    }
}
