/*
 * JSON body for ranking entities after an anchor item; toSystemRequest passes planId, the entity
 * keys and the anchor to RankAfterRequest.createInstance.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.scenario.rank.RankAfterRequest;

class GsonRankAfterRequest extends GsonRelativeRankRequest {
    private GsonRankAfterRequest() { }

    RankAfterRequest toSystemRequest() throws DataValidationException {
        return RankAfterRequest.createInstance(planId, getEntities(), getAnchor());
    }
}
