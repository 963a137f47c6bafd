/*
 * Looks up issues in two index passes. The first finds the documents whose issue key is one of the
 * requested keys; the second finds the documents whose parent task is one of the ids found. The
 * combined ids are loaded through the IssueManager, requested issues first and their direct
 * sub-tasks after. The index searcher is opened and closed within each call.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy;

import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.index.IssueIndexManager;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds linked issues and their sub-tasks through the host's issue index.
 */
@Component
public class LuceneJiraIssueAccessor {

    private final IssueIndexManager issueIndexManager;
    private final IssueManager issueManager;

    @Autowired
    public LuceneJiraIssueAccessor(IssueIndexManager issueIndexManager, IssueManager issueManager) {
        this.issueIndexManager = issueIndexManager;
        this.issueManager = issueManager;
    }

    /**
     * The issues with the given keys followed by their sub-tasks; keys the index does not hold are
     * skipped.
     */
    public List<MutableIssue> getIssuesWithSubTasks(Set<String> issueKeys) throws IOException {
        IndexSearcher searcher = issueIndexManager.getIssueSearcher();
        try {
            Set<String> issueIds = find(searcher, IssueIndexManager.ISSUE_KEY, issueKeys);
            // The LinkedHashSet drops a sub-task id that already matched the first pass and keeps
            // first-seen order.
            Set<String> allIds = Sets.newLinkedHashSet(issueIds);
            allIds.addAll(find(searcher, IssueIndexManager.PARENT_TASK, issueIds));
            List<MutableIssue> issues = Lists.newArrayList();
            for (String id : allIds) {
                MutableIssue issue = issueManager.getIssueObject(Long.valueOf(id));
                // An id that the index still holds but the issue manager does not return is
                // skipped.
                if (issue != null) {
                    issues.add(issue);
                }
            }
            return issues;
        } finally {
            // Closed in finally, so the searcher is released when a query fails too.
            searcher.close();
        }
    }

    /**
     * The ids of the indexed issues whose field holds one of the values.
     */
    private static Set<String> find(IndexSearcher searcher, String field, Collection<String> values) throws IOException {
        Set<String> ids = Sets.newLinkedHashSet();
        // Returns early when there are no values, so no keys, or no first-pass matches, means no
        // search is run.
        if (values.isEmpty()) {
            return ids;
        }
        BooleanQuery query = new BooleanQuery();
        for (String value : values) {
            query.add(new TermQuery(new Term(field, value)), BooleanClause.Occur.SHOULD);
        }
        // Asking for maxDoc hits lets every match come back in one search; the floor of 1 keeps
        // the count positive for an empty index. Hits arrive in score order, not in the order of
        // the values.
        int max = Math.max(1, searcher.maxDoc());
        for (ScoreDoc hit : searcher.search(query, max).scoreDocs) {
            ids.add(searcher.doc(hit.doc).get(IssueIndexManager.ISSUE_ID));
        }
        return ids;
    }
}
