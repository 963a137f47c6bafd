/*
 * Answers PocketKnife's plugin-info queries: version and build date come from the injected
 * PluginMetaData, while the plugin key, change set and product name are fixed strings.
 */
package com.atlassian.rm.teams.plugin.pocketknife;

import com.atlassian.jpo.meta.PluginMetaData;
import com.atlassian.pocketknife.spi.info.PocketKnifePluginInfo;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.pocketknife.PocketKnifePluginInfoImpl")
public class PocketKnifePluginInfoImpl implements PocketKnifePluginInfo
{
    private final PluginMetaData metaDataUtils;

    @Autowired
    public PocketKnifePluginInfoImpl(PluginMetaData metaDataUtils)
    {
        this.metaDataUtils = metaDataUtils;
    }

    @Override
    public String getPluginKey()
    {
        // This is the same literal as TeamManagementAwesomeLauncher.PLUGIN_KEY, written out again
        // rather than referenced.
        return "com.atlassian.teams";
    }

    @Override
    public String getVersion()
    {
        // The metadata's version object is rendered with toString, so its format decides the
        // reported text.
        return metaDataUtils.getVersion().toString();
    }

    @Override
    public DateTime getBuildDate()
    {
        return metaDataUtils.getBuildTimestamp();
    }

    @Override
    public String getChangeSet()
    {
        // A dash is returned on every call; nothing here is read from the metadata.
        return "-";
    }

    @Override
    public String getProductName()
    {
        return "JIRA Portfolio";
    }
}
