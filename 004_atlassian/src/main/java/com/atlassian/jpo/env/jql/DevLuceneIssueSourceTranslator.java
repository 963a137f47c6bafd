/*
 * A Spring bean keyed by its class name that turns any issue source description into a present
 * MatchAllDocsQuery. Every source therefore matches every indexed document, and the translation
 * never comes back absent.
 */
package com.atlassian.jpo.env.jql;

import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.google.common.base.Optional;

import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.springframework.stereotype.Component;

@Component(DevLuceneIssueSourceTranslator.KEY)
public class DevLuceneIssueSourceTranslator implements LuceneIssueSourceTranslator
{
    public static final String KEY = "com.atlassian.jpo.env.jql.DevLuceneIssueSourceTranslator";

    @Override
    public Optional<Query> translate(IssueSourceDescription issueSourceDescription)
    {
        // A new query is created on each call, and the description is never examined.
        return Optional.<Query>of(new MatchAllDocsQuery());
    }
}
