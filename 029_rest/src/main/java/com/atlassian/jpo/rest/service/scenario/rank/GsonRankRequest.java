/*
 * Base JSON body for all four rank operations. planId is a primitive long, so an absent value
 * becomes 0 rather than null, and no null check is possible.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonRankRequest implements JpoRestEntity {
    @SuppressWarnings("UnusedDeclaration")
    @Expose
    long planId;
    @SuppressWarnings("UnusedDeclaration")
    @Expose
    List<String> entities;

    public List<String> getEntities() {
        return entities;
    }
}
