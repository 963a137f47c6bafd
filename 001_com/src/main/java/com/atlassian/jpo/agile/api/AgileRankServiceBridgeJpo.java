/*
 * Bridges rank requests to the agile rank service found in the OSGi bundle context, converting
 * between plain Long ids, AgileRankHandle objects and the service's RankItem objects. Each public
 * method reaches the service through a newly built BundleServiceAccessor and runs one or more
 * callbacks against it, passing the current user from the authentication context wherever the
 * service call takes one. The four rank operations share one path: handles are resolved to rank
 * items in request order, the batch rank call runs, and createResponse maps each successful change
 * back to the handle that asked for it. Beyond the two injected collaborators, no state is kept
 * between calls.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.greenhopper.api.rank.BatchRankChange;
import com.atlassian.greenhopper.api.rank.JpoRankService;
import com.atlassian.greenhopper.api.rank.RankChange;
import com.atlassian.greenhopper.api.rank.RankItem;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.rank.AgileRankAfterRequest;
import com.atlassian.jpo.agile.api.rank.AgileRankBeforeRequest;
import com.atlassian.jpo.agile.api.rank.AgileRankFirstRequest;
import com.atlassian.jpo.agile.api.rank.AgileRankHandle;
import com.atlassian.jpo.agile.api.rank.AgileRankLastRequest;
import com.atlassian.jpo.agile.api.rank.AgileRankOperationResponse;
import com.atlassian.jpo.agile.api.rank.AgileRankServiceBridge;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.AgileRankServiceBridgeJpo")
@SupportedVersions(
        // When changing the implementation to work with a newer agile SPI
        // the min inclusive defined below should be the lowest supported version
        minInclusive = "99.0.0")
public class AgileRankServiceBridgeJpo implements AgileRankServiceBridge
{
    /**
     * Service name given to BundleServiceAccessor to find the rank service in the bundle context.
     */
    private final static String RANK_SERVICE_ID = "com.atlassian.greenhopper.api.rank.JpoRankService";
    private final static Log LOGGER = Log.with(AgileRankServiceBridgeJpo.class);
    private final BundleContext bundleContext;
    /**
     * Supplies the user passed to each rank service call that takes one.
     */
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public AgileRankServiceBridgeJpo(BundleContext bundleContext, JiraAuthenticationContext authenticationContext)
    {
        this.bundleContext = bundleContext;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public Map<Long, Long> createRankItemsForIds(final List<Long> ids) throws Exception
    {
        // One service call creates as many new rank items as there are ids; the ids themselves are
        // never sent to the service.
        List<RankItem> newRankItems = getServiceAccessor().perform(new ServiceCallback<JpoRankService, List<RankItem>>()
        {
            @Override
            public List<RankItem> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.createRankItems(ids.size());
            }
        });

        List<Long> newRankItemIds = transformRankItemsToIds(newRankItems);

        // Pairs ids with new rank item ids by position, e.g. ids [10, 20] and new items with ids
        // [501, 502] give {10=501, 20=502}; a repeated input id keeps only its last pairing.
        return zip(ids, newRankItemIds);
    }

    @Override
    public List<Long> sortRankItemIds(Collection<Long> rankItemIds) throws Exception
    {
        // Resolves the ids to rank items first, creating any that do not exist yet, so the sort
        // call receives RankItem objects.
        final Collection<RankItem> rankItems = transformIdsRankItems(rankItemIds);

        ServiceOutcome<List<RankItem>> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<List<RankItem>>>()
        {
            @Override
            public ServiceOutcome<List<RankItem>> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getTopLevelRanked(rankItems, authenticationContext.getUser());
            }
        });

        // The result follows the order the service returns, not the order of the input collection.
        return transformRankItemsToIds(outcome.get());
    }

    @Override
    public AgileRankOperationResponse rankFirst(final AgileRankFirstRequest request) throws Exception
    {
        com.google.common.base.Preconditions.checkNotNull(request);
        LOGGER.debug("received rank first request: %s", request);

        // The LinkedHashMap keeps handles in request order, so the list built from its values
        // below is ranked in that order; each handle costs one service call to resolve, and equal
        // handles collapse into one entry.
        final LinkedHashMap<AgileRankHandle, RankItem> handleToRankItems = transform(request.getRankHandles());

        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankFirst(Lists.newArrayList(handleToRankItems.values()), authenticationContext.getUser());
            }
        });

        // Only changes the service reports as successful reach the response, so handles whose
        // change failed are absent from it.
        List<RankChange> successfulRankChanges = outcome.get().getSuccessfulRankChanges();
        final AgileRankOperationResponse response = createResponse(handleToRankItems, successfulRankChanges);
        LOGGER.debug("created response: %s", response);
        return response;
    }

    @Override
    public AgileRankOperationResponse rankLast(final AgileRankLastRequest request) throws Exception
    {
        com.google.common.base.Preconditions.checkNotNull(request);
        LOGGER.debug("received rank last request: %s", request);

        final LinkedHashMap<AgileRankHandle, RankItem> handleToRankItems = transform(request.getRankHandles());

        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.rankLast(Lists.newArrayList(handleToRankItems.values()), authenticationContext.getUser());
            }
        });

        List<RankChange> successfulRankChanges = outcome.get().getSuccessfulRankChanges();
        final AgileRankOperationResponse response = createResponse(handleToRankItems, successfulRankChanges);
        LOGGER.debug("created response: %s", response);
        return response;
    }

    @Override
    public AgileRankOperationResponse rankBefore(final AgileRankBeforeRequest request) throws Exception
    {
        com.google.common.base.Preconditions.checkNotNull(request);
        LOGGER.debug("received rank before request: %s", request);

        final LinkedHashMap<AgileRankHandle, RankItem> handleToRankItems = transform(request.getRankHandles());

        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                // The anchor handle is resolved inside this callback, which starts a further
                // accessor call while this one is running; the cast is needed because the resolver
                // returns Object.
                return jpoRankService.rankBefore(Lists.newArrayList(handleToRankItems.values()), (RankItem) transformToRankItemObject(request.getAnchor()), authenticationContext.getUser());
            }
        });

        List<RankChange> successfulRankChanges = outcome.get().getSuccessfulRankChanges();
        final AgileRankOperationResponse response = createResponse(handleToRankItems, successfulRankChanges);
        LOGGER.debug("created response: %s", response);
        return response;
    }

    @Override
    public AgileRankOperationResponse rankAfter(final AgileRankAfterRequest request) throws Exception
    {
        com.google.common.base.Preconditions.checkNotNull(request);
        LOGGER.debug("received rank after request: %s", request);

        final LinkedHashMap<AgileRankHandle, RankItem> handleToRankItems = transform(request.getRankHandles());

        ServiceOutcome<BatchRankChange> outcome = getServiceAccessor().perform(new ServiceCallback<JpoRankService, ServiceOutcome<BatchRankChange>>()
        {
            @Override
            public ServiceOutcome<BatchRankChange> perform(JpoRankService jpoRankService) throws Exception
            {
                // Same anchor resolution as rankBefore, with the moved items placed after the
                // anchor instead.
                return jpoRankService.rankAfter(Lists.newArrayList(handleToRankItems.values()), (RankItem) transformToRankItemObject(request.getAnchor()), authenticationContext.getUser());
            }
        });

        List<RankChange> successfulRankChanges = outcome.get().getSuccessfulRankChanges();
        final AgileRankOperationResponse response = createResponse(handleToRankItems, successfulRankChanges);
        LOGGER.debug("created response: %s", response);
        return response;
    }

    @Override
    public ImmutableMap<Long, String> getRankValues(final Collection<Long> ids) throws Exception
    {
        // First call fetches or creates a rank item for every requested id; only the items are
        // kept and the returned map's keys are dropped.
        final Collection<RankItem> rankItems = getServiceAccessor().perform(new ServiceCallback<JpoRankService, Collection<RankItem>>()
        {
            @Override
            public Collection<RankItem> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getOrCreateRankItemsForIds(ids, authenticationContext.getUser()).values();
            }
        });

        // A second, separate accessor call reads the lexo rank string of each item gathered above.
        final Map<RankItem, String> map = getServiceAccessor().perform(new ServiceCallback<JpoRankService, Map<RankItem, String>>()
        {
            @Override
            public Map<RankItem, String> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getLexoRankValues(rankItems, authenticationContext.getUser());
            }
        });

        ImmutableMap<Long, String> idToRankValueMap = createResponseMap(map);

        return idToRankValueMap;
    }


    /**
     * Re-keys the service's item-to-value map by RankItem id, following the input map's iteration
     * order; ImmutableMap.Builder throws at build time if two items share an id.
     */
    private ImmutableMap<Long, String> createResponseMap(Map<RankItem, String> map)
    {
        ImmutableMap.Builder<Long, String> builder = ImmutableMap.builder();
        for (Map.Entry<RankItem, String> entry : map.entrySet())
        {
            builder.put(entry.getKey().getId(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Resolves each handle to a rank item while keeping insertion order; the map then serves both
     * as the ordered list of items to rank and as the source for mapping results back to handles.
     */
    private LinkedHashMap<AgileRankHandle, RankItem> transform(Iterable<AgileRankHandle> rankHandles) throws Exception
    {
        LinkedHashMap<AgileRankHandle, RankItem> rankItems = Maps.newLinkedHashMap();
        for (AgileRankHandle rankHandle : rankHandles)
        {
            rankItems.put(rankHandle, (RankItem) transformToRankItemObject(rankHandle));
        }
        return rankItems;
    }

    /**
     * A handle carrying a rank id gets the item for that id, created if missing; a handle without
     * one gets a brand-new item, so repeating an id-less request creates new items each time.
     */
    private Object transformToRankItemObject(AgileRankHandle rankHandle) throws Exception
    {
        if (rankHandle.getRankId().isPresent())
        {
            return getServiceAccessor().perform(createRankItemCreateForId(rankHandle.getRankId().get()));
        }
        else
        {
            return getServiceAccessor().perform(createNewRankItem());
        }
    }

    private AgileRankOperationResponse createResponse(LinkedHashMap<AgileRankHandle, RankItem> rankItems, List<RankChange> successfulRankChanges)
    {
        /*
        The id of RankItem needed to be set (even if it wasn't set by customer) to be able to access this information.
        Here we look up that value and create a map where the given ID is used to look up the customer provided value.
         */
        Map<Long, AgileRankHandle> rankIdToAgileHandle = createRankIdToHandleMap(rankItems);

        // Add "bulk success" response
        Map<AgileRankHandle, Long> successMap = Maps.newHashMap();
        for (RankChange successfulRankChange : successfulRankChanges)
        {
            // The change's issue id is matched against RankItem ids, which is how a change is
            // traced back to its handle; an id not in the map yields a null handle key in the
            // HashMap.
            long rankId = successfulRankChange.getIssueId();
            AgileRankHandle agileHandle = rankIdToAgileHandle.get(rankId);
            successMap.put(agileHandle, rankId);
        }

        return new AgileRankOperationResponse(successMap);
    }

    /*
    Takes the input map of AgileRankHandle (which points to AgileEntity) and returns the reverse with RankItem's.
    Reverse map is created from RankItem.getId() to the corresponding AgileRankHandle.
     */

    private Map<Long, AgileRankHandle> createRankIdToHandleMap(LinkedHashMap<AgileRankHandle, RankItem> rankItems)
    {
        Map<Long, AgileRankHandle> rankIdToHandleMap = Maps.newHashMapWithExpectedSize(rankItems.size());
        for (Map.Entry<AgileRankHandle, RankItem> entry : rankItems.entrySet())
        {
            // If two handles resolve to rank items with the same id, the later handle in request
            // order wins.
            rankIdToHandleMap.put(entry.getValue().getId(), entry.getKey());
        }
        return rankIdToHandleMap;
    }

    /**
     * Callback that gets the rank item for an id or creates it when missing, using the user
     * current when the callback runs.
     */
    private ServiceCallback<JpoRankService, RankItem> createRankItemCreateForId(final long rankId)
    {
        return new ServiceCallback<JpoRankService, RankItem>()
        {
            @Override
            public RankItem perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getOrCreateRankItemForId(rankId, authenticationContext.getUser());
            }
        };
    }

    /**
     * Callback creating an item without any id from the request; no user is passed to this service
     * call.
     */
    private ServiceCallback<JpoRankService, RankItem> createNewRankItem()
    {
        return new ServiceCallback<JpoRankService, RankItem>()
        {
            @Override
            public RankItem perform(JpoRankService jpoRankService) throws Exception
            {

                return jpoRankService.createRankItem();
            }
        };
    }

    /**
     * A new accessor is built on every call, so each perform in this class goes through its own
     * accessor and nothing is cached here.
     */
    private BundleServiceAccessor<JpoRankService> getServiceAccessor()
    {
        return new BundleServiceAccessor<JpoRankService>(bundleContext, RANK_SERVICE_ID);
    }

    /**
     * The raw List parameter lets callers pass service results directly; the function casts every
     * element to RankItem, so a non-RankItem element throws ClassCastException while the copy is
     * made.
     */
    private List<Long> transformRankItemsToIds(List rankItems)
    {
        return Lists.newArrayList(Iterables.transform(rankItems, new Function<RankItem, Long>()
        {
            @Override
            public Long apply(RankItem rankItem)
            {
                return rankItem.getId();
            }
        }));
    }

    /**
     * Returns the values of the service's get-or-create map as a raw Collection, in whatever order
     * that map's values view gives.
     */
    private Collection transformIdsRankItems(final Collection<Long> rankItemIds) throws Exception
    {
        Collection<RankItem> rankItems = getServiceAccessor().perform(new ServiceCallback<JpoRankService, Collection<RankItem>>()
        {
            @Override
            public Collection<RankItem> perform(JpoRankService jpoRankService) throws Exception
            {
                return jpoRankService.getOrCreateRankItemsForIds(rankItemIds, authenticationContext.getUser()).values();
            }
        });
        return rankItems;
    }

    /**
     * Builds a HashMap pairing keys and values by index; checkArgument throws
     * IllegalArgumentException when the lists differ in length, e.g. two ids but three created
     * items.
     */
    private <K, V> Map<K, V> zip(List<K> keys, List<V> values)
    {
        final int SIZE = keys.size();
        com.google.common.base.Preconditions.checkArgument(SIZE == values.size());

        Map<K, V> map = Maps.newHashMap();

        for (int i = 0; i < SIZE; i++)
        {
            map.put(keys.get(i), values.get(i));
        }

        return map;
    }

}
