/*
 * Performs board create, lookup, search and delete for Agile 6.7.0 up to but not including 6.7.5,
 * through the RapidViewService registered under its interface name. Each public method passes an
 * anonymous ServiceOutcomeHandlerAction to one shared handler: getServiceOutcome calls the service
 * with the user converted to a directory user, getResult maps the returned RapidView values to
 * DefaultAgileBoard, and getAgileBoard alone overrides handleErrors so a missing board yields an
 * empty Optional. Board type follows the view's sprint support flag.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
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

@Component("com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge670")
@SupportedVersions(minInclusive = "6.7.0", maxExclusive = "6.7.5")
public class AgileBoardServiceBridge670 implements AgileBoardServiceBridge {
    /**
     * Fully qualified interface name by which the handler looks the service up.
     */
    private final static String SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    /**
     * Error key that getAgileBoard maps to an absent board instead of an error.
     */
    private final static String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";

    private final BundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileBoardServiceBridge670(BundleContext bundleContext) {
        // One handler serves all four methods.
        serviceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, SERVICE_NAME);
    }

    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // The returned board's type is derived from the created view, not copied from the type
        // argument.
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                // The cast is needed because getRapidViewPreset returns Object; an unsupported
                // type throws IllegalArgumentException before the service is reached.
                return service.create(ApplicationUsers.toDirectoryUser(applicationUser), name, filterId, (RapidViewPreset) getRapidViewPreset(type));
            }

            @Override
            public AgileBoard getResult(RapidView rapidView) {
                return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
            }
        });
    }

    @Override
    public void deleteAgileBoard(ApplicationUser applicationUser, final long board) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // the service deletes by RapidView, so a view carrying only the id is built
        final RapidView rapidView = new RapidView.RapidViewBuilder().id(board).build();

        // Nothing comes back from a delete, so getResult returns null, and error outcomes get the
        // handler's default handling since handleErrors is not overridden.
        serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Void, Void>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                return service.delete(ApplicationUsers.toDirectoryUser(applicationUser), rapidView);
            }

            @Override
            public Void getResult(Void outcome) {
                return null;
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardID) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                return service.getRapidView(ApplicationUsers.toDirectoryUser(applicationUser), boardID);
            }

            @Override
            public Optional<AgileBoard> getResult(RapidView rapidView) {
                AgileBoard agileBoard = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(agileBoard);
            }

            // Example: if the outcome's only error is gh.rapid.view.error.noview the caller gets
            // Optional.absent(); if that key comes with another error, or a different key is
            // reported, super's handling applies.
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
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, List<RapidView>, List<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService service) {
                // Every view returned for the name query is mapped; no paging is applied.
                return service.findRapidViewsByName(ApplicationUsers.toDirectoryUser(applicationUser), query);
            }

            @Override
            public List<AgileBoard> getResult(List<RapidView> rapidViews) {
                // Lists.newArrayList materialises the lazy Iterables.transform view, so each
                // RapidView is converted once, before the method returns.
                return Lists.newArrayList(Iterables.transform(rapidViews, new Function<RapidView, AgileBoard>() {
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
        // Sprint support enabled means SCRUM, anything else KANBAN, so every view gets a type; the
        // parameter is typed Object and cast back.
        return ((RapidView) rapidView).isSprintSupportEnabled() ? AgileBoard.Type.SCRUM : AgileBoard.Type.KANBAN;
    }

}
