/*
 * Exposes four POST operations under /rank (first, last, before and after) that reorder entities
 * in a plan scenario. Each method takes a deserialized Gson request and logs it at debug level. It
 * then converts the request with toSystemRequest, calls the matching RankService method, and maps
 * the RankOperationResponse through GsonRankResponse.TRANSFORMATION into a JSON response.
 * Validation failures from toSystemRequest and service errors are not caught here; they propagate
 * out of the method, which declares throws Exception. The only state is the injected RankService
 * and a response creator, neither of which is changed after construction.
 */
package com.atlassian.jpo.rest.service.scenario.rank;

import com.atlassian.jpo.rest.service.common.DefaultEntityRestResponseCreator;
import com.atlassian.jpo.rest.service.common.EntityRestResponseCreator;
import com.atlassian.jpo.scenario.rank.RankAfterRequest;
import com.atlassian.jpo.scenario.rank.RankBeforeRequest;
import com.atlassian.jpo.scenario.rank.RankFirstRequest;
import com.atlassian.jpo.scenario.rank.RankLastRequest;
import com.atlassian.jpo.scenario.rank.RankOperationResponse;
import com.atlassian.jpo.scenario.rank.RankService;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

@Path ("/rank")
@Component ("com.atlassian.jpo.rest.service.scenario.rank.RankRestEndpoint")
@Consumes (APPLICATION_JSON)
@Produces (APPLICATION_JSON)
public class RankRestEndpoint {
    private static final Log LOGGER = Log.with(RankRestEndpoint.class);

    private final RankService rankService;
    // Created directly rather than injected, so every endpoint instance builds responses with
    // DefaultEntityRestResponseCreator.
    private final EntityRestResponseCreator responseCreator = new DefaultEntityRestResponseCreator();

    @Autowired
    public RankRestEndpoint(RankService rankService) {
        this.rankService = rankService;
    }

    @POST
    @Path ("first")
    public Response rankFirst(GsonRankFirstRequest restRequest) throws Exception {
        LOGGER.debug("received rank first request: %s", restRequest);
        // Conversion happens before the service call, so a request that fails toSystemRequest
        // never reaches RankService.
        RankFirstRequest request = restRequest.toSystemRequest();
        RankOperationResponse rankOperationResponse = rankService.rankFirst(request);
        // TRANSFORMATION.apply always returns a new object, so the Optional is always present;
        // fromNullable only adapts it to the parameter type of createEntityResponse.
        return responseCreator.createEntityResponse(Optional.fromNullable(GsonRankResponse.TRANSFORMATION.apply(rankOperationResponse)));
    }

    @POST
    @Path ("last")
    public Response rankLast(GsonRankLastRequest restRequest) throws Exception {
        LOGGER.debug("received rank last request: %s", restRequest);
        RankLastRequest request = restRequest.toSystemRequest();
        RankOperationResponse rankOperationResponse = rankService.rankLast(request);
        return responseCreator.createEntityResponse(Optional.fromNullable(GsonRankResponse.TRANSFORMATION.apply(rankOperationResponse)));
    }

    @POST
    @Path ("before")
    public Response rankBefore(GsonRankBeforeRequest restRequest) throws Exception {
        LOGGER.debug("received rank before request: %s", restRequest);
        // The before and after variants also carry the anchor from GsonRelativeRankRequest into
        // the system request.
        RankBeforeRequest request = restRequest.toSystemRequest();
        RankOperationResponse rankOperationResponse = rankService.rankBefore(request);
        return responseCreator.createEntityResponse(Optional.fromNullable(GsonRankResponse.TRANSFORMATION.apply(rankOperationResponse)));
    }

    @POST
    @Path ("after")
    public Response rankAfter(GsonRankAfterRequest restRequest) throws Exception {
        LOGGER.debug("received rank after request: %s", restRequest);
        RankAfterRequest request = restRequest.toSystemRequest();
        RankOperationResponse rankOperationResponse = rankService.rankAfter(request);
        return responseCreator.createEntityResponse(Optional.fromNullable(GsonRankResponse.TRANSFORMATION.apply(rankOperationResponse)));
    }
}
