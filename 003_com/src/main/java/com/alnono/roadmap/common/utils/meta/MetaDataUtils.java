/*
 * A Spring component that gives the plug-in version by delegating to the injected PluginMetaData.
 * It returns the JPOVersion of the meta package, not the one in common.utils.
 */
package com.alnono.roadmap.common.utils.meta;

import com.atlassian.jpo.meta.JPOVersion;
import com.atlassian.jpo.meta.PluginMetaData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The plug-in's build information, as read by the plug-in meta data.
 */
@Component
public class MetaDataUtils {

    private final PluginMetaData pluginMetaData;

    @Autowired
    public MetaDataUtils(PluginMetaData pluginMetaData) {
        this.pluginMetaData = pluginMetaData;
    }

    public JPOVersion getVersion() {
        return pluginMetaData.getVersion();
    }
}
