package com.alnono.roadmap.common.rest.utils.async;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.RemovalCause;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.alnono.roadmap.common.extensions.threading.ThreadPoolExtension;
import com.alnono.roadmap.common.rest.common.ResponseBuilder;
import com.alnono.roadmap.common.rest.entities.async.RestLongRunningTaskId;

import java.util.UUID;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Starts tasks on a pool and keeps each outcome for polling by id. The maps and caches are static,
 * so every instance shares one view of tasks and results.
 */
@Component
public class LongRunningService
{

    private static final Log LOGGER = Log.with(LongRunningService.class);

    private final static int CACHE_DURATION = 15;
    private final static TimeUnit CACHE_UNIT = TimeUnit.MINUTES;

    private final ThreadPoolExtension threadPoolExtension;

    public enum State
    {
        DONE,
        ERROR,
        RUNNING,
        UNKNOWN
    }

    @Autowired
    public LongRunningService(ThreadPoolExtension threadPoolExtension)
    {
        this.threadPoolExtension = threadPoolExtension;
    }

    private ListeningExecutorService getExecutorService()
    {
        // Asks the extension on every submit for a pool named after this class, with size 10.
        // Whether the same pool comes back each time is up to the extension.
        return threadPoolExtension.listeningExecutorService(LongRunningService.class.getName(), 10);
    }

    /**
     * A task stays in tasks and futures from submission until its callback runs. After that, only
     * one of the two caches holds its outcome.
     */
    private static ConcurrentMap<String, LongRunningServiceTask> tasks = Maps.newConcurrentMap();
    private static ConcurrentMap<String, Future<?>> futures = Maps.newConcurrentMap();
    /**
     * Successful responses are kept for 15 minutes after being written. One that nobody fetches in
     * that time is dropped and logged.
     */
    private static Cache<String, Response> results = CacheBuilder.newBuilder()
        .expireAfterWrite(CACHE_DURATION, CACHE_UNIT)
        .removalListener(new RemovalListener<Object, Object>()
        {
            @Override
            public void onRemoval(RemovalNotification<Object, Object> notification)
            {
                // Invalidation in fetch also reaches this listener, with cause EXPLICIT, so only
                // expiry is logged.
                if (notification.getCause() == RemovalCause.EXPIRED)
                {
                    LOGGER.info("Completed long running task expired (was not retrieved). "
                        + "Removed result from from cache. [" + notification.getKey() + "]");
                }
            }
        })
        .build();
    /**
     * Failures are held for the same 15 minutes. The callbacks never store both an error and a
     * result for one id.
     */
    private static Cache<String, Throwable> errors = CacheBuilder.newBuilder()
        .expireAfterWrite(CACHE_DURATION, CACHE_UNIT)
        .removalListener(new RemovalListener<Object, Object>()
        {
            @Override
            public void onRemoval(RemovalNotification<Object, Object> notification)
            {
                if (notification.getCause() == RemovalCause.EXPIRED)
                {
                    LOGGER.info("Erroneous long running task expired (was not retrieved). "
                        + "Removed error from from cache. [" + notification.getKey() + "]");
                }
            }
        })
        .build();

    public Response service(final LongRunningServiceTask task)
    {
        final String serviceId = UUID.randomUUID().toString();
        // The task is registered before submission so that getTaskState finds it even if the pool
        // starts it at once.
        tasks.put(serviceId, task);
        ListenableFuture<Response> future = getExecutorService().submit(task);
        // Guava expires entries lazily. Cleaning up here keeps expired entries out of the logged
        // counts and fires their removal logs.
        results.cleanUp();
        errors.cleanUp();
        LOGGER.info(String.format("Servicing new task: [%s] (%d active, %d complete, %d erroneous)", serviceId,
            tasks.size(), results.size(), errors.size()));
        // getState reports RUNNING for as long as the id is in this map.
        futures.put(serviceId, future);
        Futures.addCallback(future, new FutureCallback<Response>()
        {

            @Override
            public void onSuccess(Response result)
            {
                LOGGER.info("Long running task completed successfully [%s]", serviceId);
                // The outcome is stored before the id leaves futures, so getState goes straight
                // from RUNNING to DONE or ERROR and never shows UNKNOWN in between.
                results.put(serviceId, result);
                futures.remove(serviceId);
                tasks.remove(serviceId);
            }

            @Override
            public void onFailure(Throwable t)
            {
                LOGGER.info("Long running task failed [%s]", serviceId);
                LOGGER.exception(t, Log.LogLevel.INFO);
                errors.put(serviceId, t);
                futures.remove(serviceId);
                tasks.remove(serviceId);
            }
        });
        // Only the id is returned; the client polls with it.
        return ResponseBuilder.ok(new RestLongRunningTaskId(serviceId));
    }

    /**
     * Fetch the result of the task with id {@code serviceId}.
     * 
     * @param serviceId
     *            the id of the task to fetch
     * @return the response containing the result of the task if present or {@code null} if the result is not present.
     *         Will also return {@code null} if the task has not finished or failed.
     * @throws Throwable
     *             if the task failed
     */
    public static Response fetch(String serviceId) throws Throwable
    {
        // Errors are checked first. Either entry is invalidated on read, so an outcome can be
        // fetched only once. Unknown, running, expired or already fetched ids give null.
        Throwable error = errors.getIfPresent(serviceId);
        if (error != null)
        {
            errors.invalidate(serviceId);
            throw error;
        }
        else
        {
            Response result = results.getIfPresent(serviceId);
            results.invalidate(serviceId);
            return result;
        }
    }

    /**
     * Retrieve the current state of a long running task {@code serviceId}.
     * 
     * @param serviceId
     *            the id of the task to fetch state for
     * @return an arbitrary object containing details on the current state of the long running task if the task is
     *         still known as active, {@code null} otherwise.
     * @throws Throwable
     *             in case the task has failed
     */
    public static Object getTaskState(String serviceId) throws Throwable
    {
        // A failed task throws its error here and consumes it, just as fetch does.
        if (errors.getIfPresent(serviceId) != null)
        {
            return fetch(serviceId);
        }

        // This is null once the task has finished, whether or not its result has been fetched.
        LongRunningServiceTask task = tasks.get(serviceId);
        if (task == null)
        {
            return null;
        }

        return task.getStatusEntity();
    }

    /**
     * Retrieves that state of the long running task {@code serviceId}.
     * 
     * @param serviceId
     *            the id of the task to fetch state for
     * @return the {@link State} of the taks
     */
    public static State getState(String serviceId)
    {
        // The checks run in order: running, then error, then result. An id that was fetched or
        // expired gives UNKNOWN.
        if (futures.containsKey(serviceId))
        {
            return State.RUNNING;
        }
        if (errors.getIfPresent(serviceId) != null)
        {
            return State.ERROR;
        }
        if (results.getIfPresent(serviceId) != null)
        {
            return State.DONE;
        }
        return State.UNKNOWN;
    }
}
