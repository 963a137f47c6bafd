/*
 * Warning attached to one work item by id; besides the id it holds in AbstractWarning, it only
 * supplies its warning type.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.trafo;

import com.alnono.roadmap.scheduling.data.annotation.AbstractWarning;
import com.alnono.roadmap.scheduling.data.annotation.WarningType;

/**
 * The item's fixed sprint starts before its earliest start.
 */
public class EarliestStartIgnoredWarning extends AbstractWarning {
    /**
     * The id is handed unchanged to AbstractWarning.
     */
    public EarliestStartIgnoredWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.EarliestStartIgnored;
    }
}
