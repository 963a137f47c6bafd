/*
 * Unlike the other web resource providers here, it builds its PluginInformationProvider itself
 * from the licence manager and metadata it receives, then hands it to the shared Gson-writing base
 * class.
 */
package com.atlassian.jpo.views.common.data.plugin;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.jpo.views.common.data.common.BaseGsonWebResourceDataProvider;
import com.atlassian.upm.api.license.PluginLicenseManager;

public class PluginInformationWebResourceDataProvider extends BaseGsonWebResourceDataProvider<PluginInformation> {
    public PluginInformationWebResourceDataProvider(final PluginLicenseManager licenseManager,
                                                    final PluginMetaData pluginMetaData) {
        super(new PluginInformationProvider(licenseManager, pluginMetaData));
    }
}
