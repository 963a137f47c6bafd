/*
 * JSON body for ranking entities before an anchor item; toSystemRequest passes planId, the entity
 * keys and the anchor to RankBeforeRequest.createInstance.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.rank.RankBeforeRequest;

class GsonRankBeforeRequest extends GsonRelativeRankRequest {
    private GsonRankBeforeRequest() { }

    RankBeforeRequest toSystemRequest() throws DataValidationException {
        return RankBeforeRequest.createInstance(planId, getEntities(), getAnchor());
    }
}
