// Stand-in for the agile add-on's result of a batch rank operation: the issues moved and the errors per issue.
package com.atlassian.greenhopper.service.rank;

import com.atlassian.greenhopper.api.rank.RankChange;
import com.atlassian.greenhopper.model.validation.ErrorCollection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchRankChange
{
    private final List<RankChange> successfulRankChanges = new ArrayList<RankChange>();
    private final Map<Long, ErrorCollection> errorCollections = new LinkedHashMap<Long, ErrorCollection>();

    public List<RankChange> getSuccessfulRankChanges()
    {
        return successfulRankChanges;
    }

    public Map<Long, ErrorCollection> getErrorCollections()
    {
        return errorCollections;
    }
}
