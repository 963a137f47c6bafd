package com.alnono.roadmap.common.rest.services.common;

import com.alnono.roadmap.common.handlers.BulkEntityContext;
import com.alnono.roadmap.common.rest.entities.common.RestBulkOperationResult;

import javax.ws.rs.core.Response;

import org.springframework.stereotype.Component;

/**
 * Runs an operation on every entity of a bulk request. An entity that fails its check is left as
 * it is; the answer names the changed entities and each failed one with its error key.
 */
@Component
public class OperationExecutor {

    public Response execute(BulkEntityContext<?> context, Operation operation) throws Exception {
        Response preCheck = operation.preOperationChecks();
        if (preCheck != null) {
            return preCheck;
        }
        RestBulkOperationResult result = new RestBulkOperationResult();
        for (String entityId : context.getEntityIds()) {
            try {
                operation.preItemCheck(entityId);
            } catch (Exception e) {
                result.addError(entityId, e.getMessage());
                continue;
            }
            operation.performOperation(entityId);
            result.addChanged(entityId);
        }
        return context.ok(result);
    }
}
