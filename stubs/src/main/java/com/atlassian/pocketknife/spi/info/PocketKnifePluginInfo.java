// Stand-in for the host's pocketknife plug-in information contract.
package com.atlassian.pocketknife.spi.info;

import org.joda.time.DateTime;

public interface PocketKnifePluginInfo
{
    String getPluginKey();

    String getVersion();

    DateTime getBuildDate();

    String getChangeSet();

    String getProductName();
}
