package com.alnono.roadmap.common.rest.utils.async;

import java.util.concurrent.Callable;

import javax.ws.rs.core.Response;

/**
 * Work that LongRunningService runs in the background; it tells its state while running.
 */
public interface LongRunningServiceTask extends Callable<Response> {

    /**
     * Details on how far the task is, as sent to a polling client.
     */
    Object getStatusEntity();
}
