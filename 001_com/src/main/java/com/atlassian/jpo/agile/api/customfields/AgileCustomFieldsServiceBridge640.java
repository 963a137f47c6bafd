/*
 * Fetches the four Agile custom fields from the ManagedCustomFieldsService found in the OSGi
 * bundle context and packs them into an AgileCustomFields. getCustomFields looks the service up by
 * interface name and, inside the callback, calls one getter per field. Each getter turns a runtime
 * failure into a field-specific exception, and getCustomField turns an outcome carrying errors
 * into that same exception after logging the messages. A missing field therefore surfaces as
 * AgileCustomFieldNotAvailableException naming that field, while any other failure becomes
 * AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.customfields;

import com.atlassian.greenhopper.api.customfield.ManagedCustomFieldsService;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.jpo.apis.plugins.access.BundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.DefaultBundleServiceAccessor;
import com.atlassian.jpo.apis.plugins.access.ServiceCallback;
import com.atlassian.pocketknife.api.logging.Log;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridge to request the Agile custom fields (epic label, epic link, story points
 * and rank) through the Agile ManagedCustomFieldsService.
 */
@Component("com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridge640")
@SupportedVersions(all = true)
public class AgileCustomFieldsServiceBridge640 implements AgileCustomFieldServiceBridge {
    private static final Log LOGGER = Log.with(AgileCustomFieldsServiceBridge640.class);

    /**
     * These names are used only for log messages and exception text; the fields themselves are
     * fetched through the service's dedicated getters, not looked up by name.
     */
    private static final String EPIC_LINK = "Epic Link";
    private static final String EPIC_LABEL = "Epic Label";
    private static final String STORY_POINTS = "Story Points";
    private static final String RANK = "Rank";

    private final BundleContext bundleContext;

    @Autowired
    public AgileCustomFieldsServiceBridge640(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    @Override
    public AgileCustomFields getCustomFields() throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        try {
            // A new accessor is created on every call, and none is kept in the bridge between
            // calls.
            final BundleServiceAccessor<ManagedCustomFieldsService> serviceAccessor = new DefaultBundleServiceAccessor<ManagedCustomFieldsService>(bundleContext, "com.atlassian.greenhopper.api.customfield.ManagedCustomFieldsService");
            return serviceAccessor.perform(new ServiceCallback<ManagedCustomFieldsService, AgileCustomFields>() {
                @Override
                public AgileCustomFields perform(ManagedCustomFieldsService managedCustomFieldsService) throws AgileCustomFieldNotAvailableException {
                    // Arguments are evaluated left to right, so the fields are fetched in the
                    // order epic label, epic link, story points, rank, and the first one that
                    // throws stops the rest.
                    return new AgileCustomFields(getEpicLabel(managedCustomFieldsService),
                            getEpicLink(managedCustomFieldsService),
                            getStoryPoints(managedCustomFieldsService),
                            getRank(managedCustomFieldsService));
                }
            });
        } catch (AgileCustomFieldNotAvailableException customFieldException) {
            // This exception is rethrown as is so the caller still learns which field was
            // unavailable; without this clause the general catch below would wrap it as
            // AgileNotAvailableException.
            throw customFieldException;
        } catch (Exception e) {
            // Any other exception from the lookup or from the callback is reported as Agile itself
            // being unavailable.
            throw new AgileNotAvailableException(e);
        }
    }

    /**
     * The parameter is typed Object and then cast, so a wrong type raises ClassCastException. The
     * catch treats that like any other runtime failure: it logs it and reports this field as
     * unavailable. The same pattern repeats in the three getters below.
     */
    private CustomField getStoryPoints(Object obj) throws AgileCustomFieldNotAvailableException {
        try {
            ManagedCustomFieldsService managedCustomFieldsService = (ManagedCustomFieldsService) obj;
            return getCustomField(STORY_POINTS, managedCustomFieldsService.getStoryPointsCustomField());
        } catch (RuntimeException e) {
            LOGGER.exception(e);
            throw new AgileCustomFieldNotAvailableException(STORY_POINTS);
        }
    }

    private CustomField getEpicLink(Object obj) throws AgileCustomFieldNotAvailableException {
        try {
            ManagedCustomFieldsService managedCustomFieldsService = (ManagedCustomFieldsService) obj;
            return getCustomField(EPIC_LINK, managedCustomFieldsService.getEpicLinkCustomField());
        } catch (RuntimeException e) {
            LOGGER.exception(e);
            throw new AgileCustomFieldNotAvailableException(EPIC_LINK);
        }
    }

    /**
     * The epic label is read from the service's epic name field but is reported under the "Epic
     * Label" name.
     */
    private CustomField getEpicLabel(Object obj) throws AgileCustomFieldNotAvailableException {
        try {
            ManagedCustomFieldsService managedCustomFieldsService = (ManagedCustomFieldsService) obj;
            return getCustomField(EPIC_LABEL, managedCustomFieldsService.getEpicNameCustomField());
        } catch (RuntimeException e) {
            LOGGER.exception(e);
            throw new AgileCustomFieldNotAvailableException(EPIC_LABEL);
        }
    }

    private CustomField getRank(Object obj) throws AgileCustomFieldNotAvailableException {
        try {
            ManagedCustomFieldsService managedCustomFieldsService = (ManagedCustomFieldsService) obj;
            return getCustomField(RANK, managedCustomFieldsService.getRankCustomField());
        } catch (RuntimeException e) {
            LOGGER.exception(e);
            throw new AgileCustomFieldNotAvailableException(RANK);
        }
    }

    /**
     * A null error collection counts as no errors. When errors exist, the field name and each
     * message are logged before the checked exception is thrown; because that exception is not a
     * RuntimeException, it passes through the calling getter's catch unchanged. Otherwise the
     * returned value is handed back without further checks.
     */
    private static CustomField getCustomField(String customFieldName, ServiceOutcome<CustomField> serviceOutcome) throws AgileCustomFieldNotAvailableException {
        if (serviceOutcome.getErrorCollection() != null && serviceOutcome.getErrorCollection().hasAnyErrors()) {
            LOGGER.error("Unavailable to retrieve custom field '" + customFieldName + "' from Agile.");
            for (String message : serviceOutcome.getErrorCollection().getErrorMessages()) {
                LOGGER.error("Details: " + message);
            }
            throw new AgileCustomFieldNotAvailableException(customFieldName);
        }
        return serviceOutcome.getReturnedValue();
    }
}
