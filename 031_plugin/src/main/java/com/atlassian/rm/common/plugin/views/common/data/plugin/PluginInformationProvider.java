/*
 * Builds a fresh GsonPluginInformation from the plugin license and plugin metadata on each getData
 * call. The sen value comes from the license manager when both the license and its entitlement
 * number are present, otherwise it is the literal "Unknown". The version is the metadata version
 * rendered with toString.
 */
package com.atlassian.rm.common.plugin.views.common.data.plugin;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginInformationProvider implements GsonDataProvider<GsonPluginInformation> {

    private static final String UNKNOWN = "Unknown";

    private final PluginLicenseManager licenseManager;
    private final PluginMetaData pluginMetaData;

    public PluginInformationProvider(PluginLicenseManager licenseManager
            , PluginMetaData pluginMetaData) {
        this.licenseManager = licenseManager;
        this.pluginMetaData = pluginMetaData;
    }

    @Override
    public GsonPluginInformation getData() throws Exception {
        final String sen = getSen();
        final String buildVersion = pluginMetaData.getVersion().toString();

        return new GsonPluginInformation(sen, buildVersion);
    }

    private String getSen() {
        final Option<PluginLicense> license = licenseManager.getLicense();
        // Both Options are checked before get is called, so a missing license and a license
        // without an entitlement number both fall back to UNKNOWN.
        if (license.isDefined() && license.get().getSupportEntitlementNumber().isDefined()) {
            return license.get().getSupportEntitlementNumber().get();
        }
        return UNKNOWN;
    }
}
