package com.alnono.roadmap.common.extensions.workitems;

/**
 * The outcome of creating host issue links for dependencies.
 */
public interface CreateIssueLinksResult {
}
