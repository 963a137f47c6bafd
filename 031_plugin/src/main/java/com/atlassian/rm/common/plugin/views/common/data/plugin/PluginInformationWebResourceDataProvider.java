/*
 * Builds a PluginInformationProvider from the license manager and plugin metadata and hands it to
 * BaseGsonWebResourceDataProvider, which supplies its GsonPluginInformation.
 */
package com.atlassian.rm.common.plugin.views.common.data.plugin;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.jpo.views.common.data.common.BaseGsonWebResourceDataProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;

public class PluginInformationWebResourceDataProvider extends BaseGsonWebResourceDataProvider<GsonPluginInformation> {
    public PluginInformationWebResourceDataProvider(final PluginLicenseManager licenseManager, final PluginMetaData pluginMetaData) {
        super(new PluginInformationProvider(licenseManager, pluginMetaData));
    }
}
