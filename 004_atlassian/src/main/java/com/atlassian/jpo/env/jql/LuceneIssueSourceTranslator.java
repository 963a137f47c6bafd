/*
 * Builds a Lucene Query from an issue source description. An absent result means no query, while a
 * failure throws IssueSourceTranslationException.
 */
package com.atlassian.jpo.env.jql;

import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.google.common.base.Optional;

import org.apache.lucene.search.Query;

public interface LuceneIssueSourceTranslator
{
    Optional<Query> translate(IssueSourceDescription issueSourceDescription) throws IssueSourceTranslationException;
}
