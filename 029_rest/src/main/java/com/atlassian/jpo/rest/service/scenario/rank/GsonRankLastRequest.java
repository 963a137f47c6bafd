/*
 * JSON body for moving entities to the bottom; toSystemRequest passes planId and the entity keys
 * to RankLastRequest.createInstance.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.rank.RankLastRequest;

class GsonRankLastRequest extends GsonRankRequest {
    private GsonRankLastRequest() { }

    public RankLastRequest toSystemRequest() throws DataValidationException {
        return RankLastRequest.createInstance(planId, getEntities());
    }
}
