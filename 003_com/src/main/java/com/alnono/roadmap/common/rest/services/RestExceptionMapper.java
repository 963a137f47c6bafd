/*
 * Turns any exception that escapes a JAX-RS resource into a 500 response whose entity is an
 * ExceptionWrapper, after logging it. For a WebApplicationException it first logs, at error level,
 * the message, the status of the embedded response, each metadata header with its non-null values,
 * and the entity. Every exception is then logged at warn level. Server details go into the wrapper
 * only when the feature extension enables them, using a provider built once in the constructor.
 */
package com.alnono.roadmap.common.rest.services;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.extensions.features.FeatureExtension;
import com.alnono.roadmap.common.rest.exceptions.ExceptionWrapper;
import com.alnono.roadmap.common.rest.exceptions.PluginServerInfoProvider;
import com.alnono.roadmap.common.rest.exceptions.ServerInfoProvider;

import java.util.List;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * An exception mapper that logs exceptions within the plugin.
 *
 */
@Provider
@Component
public class RestExceptionMapper implements ExceptionMapper<Exception> {

    private static final Log LOGGER = Log.with(RestExceptionMapper.class);

    /**
     * Created once from the ActiveObjects utilities and shared by every mapped exception; it is
     * used only when error server details are enabled.
     */
    private final ServerInfoProvider serverInfoProvider;
    private final FeatureExtension featureExtension;

    @Autowired
    public RestExceptionMapper(ActiveObjectsUtilities activeObjectsUtilities, FeatureExtension featureExtension) {
        serverInfoProvider = new PluginServerInfoProvider(activeObjectsUtilities);
        this.featureExtension = featureExtension;

        LOGGER.debug("Instantiating RestExceptionMapper");
    }

    @Override
    public Response toResponse(Exception throwable) {
        if (throwable instanceof WebApplicationException) {
            WebApplicationException ex = (WebApplicationException) throwable;
            LOGGER.error("WebApplicationException: " + throwable.getMessage());
            LOGGER.error("\tStatus " + ex.getResponse().getStatus());
            // A header can carry several values, so null entries are dropped and the rest are
            // stringified before they are joined into one log line per header.
            for (Map.Entry<String, List<Object>> entry : ex.getResponse().getMetadata().entrySet()) {
                List<String> stringValues = Lists.newArrayList();
                for (Object o : entry.getValue()) {
                    if (o != null) {
                        stringValues.add(String.valueOf(o));
                    }
                }
                LOGGER.error("\t" + entry.getKey() + ":\t" + StringUtils.join(stringValues));
            }
            LOGGER.error("\tEntity: " + ex.getResponse().getEntity());
        }

        LOGGER.warn("Sending exception to client.");
        // Logged for every exception, including WebApplicationException, so those appear both in
        // the detailed error lines above and here.
        LOGGER.exception(throwable, Log.LogLevel.WARN);

        // The feature flag is read on each call. When it is disabled, fromNullable yields an
        // absent Optional, and the wrapper leaves out server information.
        Optional<ServerInfoProvider> serverInfoProviderOptional =
                Optional.fromNullable(featureExtension.isErrorServerDetailsEnabled() ? this.serverInfoProvider : null);

        // Regardless of the original error, the client receives a 500 with an ExceptionWrapper as entity.
        return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                .entity(ExceptionWrapper.from(throwable, serverInfoProviderOptional))
                .build();
    }
}
