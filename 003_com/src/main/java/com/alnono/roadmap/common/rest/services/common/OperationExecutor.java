package com.alnono.roadmap.common.rest.services.common;

import com.alnono.roadmap.common.handlers.BulkEntityContext;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.springframework.stereotype.Component;

/**
 * Runs an operation on every entity of a bulk request. An entity that fails its check is left as
 * it is; the answer maps each such entity to its error key.
 */
@Component
public class OperationExecutor {

    public Response execute(BulkEntityContext<?> context, Operation operation) throws Exception {
        Response preCheck = operation.preOperationChecks();
        if (preCheck != null) {
            return preCheck;
        }
        Map<String, String> failures = new LinkedHashMap<>();
        for (String entityId : context.getEntityIds()) {
            try {
                operation.preItemCheck(entityId);
            } catch (Exception e) {
                failures.put(entityId, e.getMessage());
                continue;
            }
            operation.performOperation(entityId);
        }
        return context.ok(failures);
    }
}
