/*
 * JSON body for moving entities to the top; toSystemRequest passes only planId and the entity keys
 * to RankFirstRequest.createInstance.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.rank.RankFirstRequest;

class GsonRankFirstRequest extends GsonRankRequest {
    private GsonRankFirstRequest() { }

    RankFirstRequest toSystemRequest() throws DataValidationException {
        return RankFirstRequest.createInstance(planId, getEntities());
    }
}
