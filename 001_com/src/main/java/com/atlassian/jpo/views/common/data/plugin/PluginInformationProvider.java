/*
 * Assembles plugin information from the licence manager and plugin metadata. getData looks up the
 * support entitlement number through getSen and pairs it with the metadata version rendered as a
 * string. The class carries no Spring annotations, so PluginInformationWebResourceDataProvider
 * constructs it directly.
 */
package com.atlassian.jpo.views.common.data.plugin;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginInformationProvider implements GsonDataProvider<PluginInformation> {
    private static final String UNKNOWN = "Unknown";
    private final PluginLicenseManager licenseManager;
    private final PluginMetaData pluginMetaData;

    public PluginInformationProvider(final PluginLicenseManager licenseManager, final PluginMetaData pluginMetaData) {
        this.licenseManager = licenseManager;
        this.pluginMetaData = pluginMetaData;
    }

    @Override
    public PluginInformation getData() throws Exception {
        final String sen = getSen();

        final String buildVersion = pluginMetaData.getVersion().toString();
        return new PluginInformation(sen, buildVersion);
    }

    private String getSen() {
        final Option<PluginLicense> license = licenseManager.getLicense();
        // Both options must be defined before get is called, because the licence may be absent or
        // may carry no entitlement number. Either gap falls back to the Unknown text rather than
        // failing.
        if (license.isDefined() && license.get().getSupportEntitlementNumber().isDefined()) {
            return license.get().getSupportEntitlementNumber().get();
        }
        else {
            // User doesn't have a SEN!
            return UNKNOWN;
        }
    }
}
