// Stand-in for the agile add-on's record of one issue moved in a rank operation.
package com.atlassian.greenhopper.api.rank;

public class RankChange
{
    private final Long issueId;

    public RankChange(Long issueId)
    {
        this.issueId = issueId;
    }

    public Long getIssueId()
    {
        return issueId;
    }
}
