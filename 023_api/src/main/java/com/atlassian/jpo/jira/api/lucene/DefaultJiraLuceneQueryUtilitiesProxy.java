/*
 * Spring bean that implements JiraLuceneQueryUtilitiesProxy only through inheritance. Its
 * constructor forwards the Jira version accessor, the JiraLuceneQueryUtilities class and all beans
 * of that type to JiraVersionAwareSpringProxy.
 */
package com.atlassian.jpo.jira.api.lucene;

import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.JiraVersionAwareSpringProxy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.lucene.DefaultJiraLuceneQueryUtilitiesProxy")
public class DefaultJiraLuceneQueryUtilitiesProxy
        extends JiraVersionAwareSpringProxy<JiraLuceneQueryUtilities>
        implements JiraLuceneQueryUtilitiesProxy {

    /**
     * Spring fills the list with each JiraLuceneQueryUtilities bean in the context, and this class
     * keeps none of them in its own fields.
     */
    @Autowired
    protected DefaultJiraLuceneQueryUtilitiesProxy(final JiraVersionAccessor jiraVersionAccessor, final List<JiraLuceneQueryUtilities> beans) {
        super(jiraVersionAccessor, JiraLuceneQueryUtilities.class, beans);
    }
}
