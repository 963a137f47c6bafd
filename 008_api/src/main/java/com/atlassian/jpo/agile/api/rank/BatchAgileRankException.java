package com.atlassian.jpo.agile.api.rank;

import java.util.Set;

/**
 * Exception that can be thrown from {@link AgileRankServiceBridge} when issue ranking fails
 */
public class BatchAgileRankException extends Exception
{

    private final Set<Long> successIds;
    private final Set<Long> failedIds;

    /**
     * Carries both outcomes so a caller can tell which ids were ranked and which were not. No
     * message or cause is set.
     */
    public BatchAgileRankException(Set<Long> successIds, Set<Long> failedIds)
    {
        this.successIds = successIds;
        this.failedIds = failedIds;
    }

    public Set<Long> getSuccessIds()
    {
        return successIds;
    }

    public Set<Long> getFailedIds()
    {
        return failedIds;
    }
}
