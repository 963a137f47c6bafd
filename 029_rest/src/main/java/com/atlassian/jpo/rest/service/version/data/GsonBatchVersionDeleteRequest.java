/*
 * Deserialized body of a batch delete: the plan id and the item keys to remove, converted
 * unchanged into the service-layer request.
 */
package com.atlassian.jpo.rest.service.version.data;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.atlassian.jpo.rest.service.common.GsonArrayList;
import com.atlassian.jpo.version.data.BatchVersionDeleteRequest;
import com.google.gson.annotations.Expose;

public class GsonBatchVersionDeleteRequest implements JpoRestEntity
{
    @Expose private long planId;
    @Expose private GsonArrayList<String> itemKeys;

    @Deprecated
    private GsonBatchVersionDeleteRequest(){}

    public BatchVersionDeleteRequest toSystemRequest()
    {
        // An absent planId stays 0 and absent itemKeys stay null; both are passed on as they are.
        return new BatchVersionDeleteRequest(planId, itemKeys);
    }
}
