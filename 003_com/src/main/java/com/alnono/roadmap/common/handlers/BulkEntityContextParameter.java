package com.alnono.roadmap.common.handlers;

import java.util.List;

/**
 * A request body that names the entities a bulk request works on.
 */
public interface BulkEntityContextParameter {

    List<String> getEntityIds();
}
