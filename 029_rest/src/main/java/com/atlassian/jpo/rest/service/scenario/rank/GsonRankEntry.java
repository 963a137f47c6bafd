/*
 * Pairs an item key with its rank string as a JSON entity; the package-private fields are set only
 * through the two-argument constructor and have no getters.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.rest.provider.JpoRestEntity;

class GsonRankEntry implements JpoRestEntity {
    @SuppressWarnings("UnusedDeclaration")
    String itemKey;
    @SuppressWarnings("UnusedDeclaration")
    String rank;

    private GsonRankEntry() {
    }

    GsonRankEntry(String itemKey, String rank) {
        this.itemKey = itemKey;
        this.rank = rank;
    }
}
