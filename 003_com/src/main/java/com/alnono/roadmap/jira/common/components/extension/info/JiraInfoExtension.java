package com.alnono.roadmap.jira.common.components.extension.info;

import com.atlassian.jira.util.BuildUtilsInfo;
import com.atlassian.jpo.apis.Version;
import com.alnono.roadmap.common.extensions.info.InfoExtension;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Compares the running host version with a required one.
 */
@Component
public class JiraInfoExtension implements InfoExtension {

    private final BuildUtilsInfo buildUtilsInfo;

    @Autowired
    public JiraInfoExtension(BuildUtilsInfo buildUtilsInfo) {
        this.buildUtilsInfo = buildUtilsInfo;
    }

    /**
     * True when the host runs the given version or a later one.
     */
    @Override
    public boolean meetsVersionRequirements(Version version) {
        return new Version(buildUtilsInfo.getVersion()).compareTo(version) >= 0;
    }
}
