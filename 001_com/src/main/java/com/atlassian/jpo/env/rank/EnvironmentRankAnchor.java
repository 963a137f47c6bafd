/*
 * Identifies the entry that a relative rank move is placed against, either by issue id or by issue
 * scenario id, never both and never neither.
 */
package com.atlassian.jpo.env.rank;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class EnvironmentRankAnchor {

    private final Optional<Long> issueId;
    private final Optional<Long> issueScenarioId;

    private EnvironmentRankAnchor(final Optional<Long> issueId, final Optional<Long> issueScenarioId) {
        // This is an exclusive or: Optional.of(5L) paired with absent passes, while two present or
        // two absent values throw IllegalArgumentException. A null Optional throws
        // NullPointerException here.
        Preconditions.checkArgument(issueId.isPresent() ^ issueScenarioId.isPresent());
        this.issueId = issueId;
        this.issueScenarioId = issueScenarioId;
    }

    public Optional<Long> getIssueId() {
        return issueId;
    }

    public Optional<Long> getIssueScenarioId() {
        return issueScenarioId;
    }

    @Override
    public String toString() {
        return "EnvironmentRankAnchor{" +
                "issueId=" + issueId.orNull() +
                ", issueScenarioId=" + issueScenarioId.orNull() +
                '}';
    }

    public static EnvironmentRankAnchor create(final Optional<Long> issueId, final Optional<Long> issueScenarioId) {
        return new EnvironmentRankAnchor(issueId, issueScenarioId);
    }
}
