/*
 * Supplies plugin identity through the PocketKnife info interface: the key comes from the launcher
 * constant, the version and build time from the injected metadata, and the change set and product
 * name are fixed strings.
 */
package com.atlassian.teams.pocketknife;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.pocketknife.spi.info.PocketKnifePluginInfo;
import com.atlassian.teams.plugin.TeamManagementAwesomeLauncher;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.pocketknife.PocketKnifePluginInfoImpl")
public class PocketKnifePluginInfoImpl implements PocketKnifePluginInfo {

    private final PluginMetaData metaDataUtils;

    @Autowired
    public PocketKnifePluginInfoImpl(PluginMetaData metaDataUtils) {
        this.metaDataUtils = metaDataUtils;
    }

    @Override
    public String getPluginKey() {
        return TeamManagementAwesomeLauncher.PLUGIN_KEY;
    }

    @Override
    public String getVersion() {
        // The version is converted to a string on each call, so a null version from metaDataUtils
        // makes this throw NullPointerException.
        return metaDataUtils.getVersion().toString();
    }

    @Override
    public DateTime getBuildDate() {
        return  metaDataUtils.getBuildTimestamp();
    }

    @Override
    public String getChangeSet() {
        return "-";
    }

    @Override
    public String getProductName() {
        return "JIRA Portfolio";
    }
}
