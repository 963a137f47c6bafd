package com.alnono.roadmap.common.rest.services.common;

import javax.ws.rs.core.Response;

/**
 * One change applied to each entity of a bulk request by the OperationExecutor.
 */
public abstract class Operation {

    /**
     * A response to send instead of running the operation; null when the operation may run.
     */
    public abstract Response preOperationChecks() throws Exception;

    /**
     * Throws, with the error key as message, when the entity cannot take the change.
     */
    public abstract void preItemCheck(String entityId) throws Exception;

    public abstract void performOperation(String entityId) throws Exception;
}
