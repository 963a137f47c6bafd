/*
 * Extends the rank body with an anchor item key; the before and after requests pass it on to the
 * service.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.google.gson.annotations.Expose;

class GsonRelativeRankRequest extends GsonRankRequest {
    @SuppressWarnings("UnusedDeclaration")
    @Expose
    String anchor;

    String getAnchor() {
        return anchor;
    }
}
