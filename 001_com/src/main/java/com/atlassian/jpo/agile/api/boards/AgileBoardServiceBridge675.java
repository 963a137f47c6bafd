/*
 * Performs board create, lookup, search and delete for Agile 6.7.5 and later against the
 * RapidViewService found by its interface name. Create, lookup and search give an anonymous
 * ServiceOutcomeHandlerAction to the outcome handler, whose getServiceOutcome calls the service
 * and whose getResult maps RapidView values to DefaultAgileBoard; lookup also overrides
 * handleErrors so a missing board becomes an empty Optional. The ApplicationUser is passed to the
 * service unchanged, search reads a single page of results, and the board type comes from the
 * view's own type.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.PageRequests;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.rapid.view.RapidViewQuery;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Board bridge for Agile 6.7.5 and later. Deleting goes through a ServiceResult handler,
 * all other calls through a ServiceOutcome handler.
 */
@Component("com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge675")
@SupportedVersions(minInclusive = "6.7.5")
public class AgileBoardServiceBridge675 implements AgileBoardServiceBridge {

    /**
     * Interface name under which both handlers look up the service.
     */
    private final static String SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    /**
     * Error key that getAgileBoard turns into Optional.absent() rather than an error.
     */
    private final static String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    /**
     * Used only by deleteAgileBoard.
     */
    private final BundleServiceServiceResultHandler serviceResultHandler;
    /**
     * Used by create, lookup and search.
     */
    private final BundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileBoardServiceBridge675(BundleContext bundleContext) {
        serviceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, SERVICE_NAME);
        serviceResultHandler = new BundleServiceServiceResultHandler(bundleContext, SERVICE_NAME);
    }

    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException {

        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                // The preset cast is needed because getRapidViewPreset returns Object; an
                // unsupported type throws IllegalArgumentException before the service is called,
                // and the returned board's type is read from the created view.
                return service.create(applicationUser, name, filterId, (RapidViewPreset) getRapidViewPreset(type));
            }

            @Override
            public AgileBoard getResult(RapidView rapidView) {
                return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
            }
        });
    }


    @Override
    public void deleteAgileBoard(ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // The service deletes by RapidView, so a view carrying only the board id is built.
        final RapidView rapidView = new RapidView.RapidViewBuilder().id(boardId).build();
        // perform takes an action that only produces the ServiceResult; there is no value to map,
        // and handling of a failed result is left to the handler.
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<RapidViewService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(RapidViewService service) {
                return service.delete(applicationUser, rapidView);
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                return service.getRapidView(applicationUser, boardId);
            }

            @Override
            public Optional<AgileBoard> getResult(RapidView rapidView) {
                AgileBoard agileBoard = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(agileBoard);
            }

            // Example: an outcome with gh.rapid.view.error.noview as its only error returns
            // Optional.absent(); that key alongside another error, or any other key, is passed to
            // super's handling.
            @Override
            public Optional<AgileBoard> handleErrors(ServiceOutcome errors) throws AgileServiceOutcomeException {
                if (hasSingleError(errors, RAPID_VIEW_NOT_FOUND_ERROR_KEY)) {
                    return Optional.absent();
                }
                return super.handleErrors(errors);
            }
        });
    }


    @Override
    public List<AgileBoard> findAgileBoards(final ApplicationUser applicationUser, final String query) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Page<RapidView>, List<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                // A single page request built from 0 and 50 is sent, and only the values of that
                // page are mapped below; no further pages are requested.
                PageRequest pageRequest = PageRequests.request(0L, 50);
                // The query matches boards by partial name.
                RapidViewQuery rapidViewQuery = new RapidViewQuery.Builder().partialName(query).build();
                return service.getRapidViews(applicationUser, pageRequest, rapidViewQuery);
            }

            @Override
            public List<AgileBoard> getResult(Page<RapidView> rapidViews) {
                // getValues gives the page's views; copying the lazy Iterables.transform view into
                // a new ArrayList converts each one once.
                return Lists.newArrayList(Iterables.transform(rapidViews.getValues(), new Function<RapidView, AgileBoard>() {
                    @Override
                    public AgileBoard apply(@Nullable RapidView rapidView) {
                        return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                    }
                }));
            }
        });
    }

    /**
     * SCRUM and KANBAN map to their presets; any other constant throws IllegalArgumentException,
     * and a null type throws NullPointerException at the switch.
     */
    private Object getRapidViewPreset(AgileBoard.Type type) {
        switch (type) {
            case SCRUM:
                return RapidViewPreset.SCRUM;
            case KANBAN:
                return RapidViewPreset.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown AgileBoard.Type " + type);
        }
    }

    private AgileBoard.Type getAgileBoardType(Object rapidView) {
        // The view's own type is read, so a type other than SCRUM or KANBAN is rejected with an
        // IllegalArgumentException naming it, raised inside getResult of whichever call met that
        // view.
        switch (((RapidView) rapidView).getType()) {
            case SCRUM:
                return AgileBoard.Type.SCRUM;
            case KANBAN:
                return AgileBoard.Type.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown RapidView type: " + ((RapidView) rapidView).getType());
        }
    }

}
