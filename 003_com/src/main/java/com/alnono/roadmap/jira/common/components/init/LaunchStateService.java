package com.alnono.roadmap.jira.common.components.init;

import org.springframework.stereotype.Component;

/**
 * Whether the plug-in has finished its launch.
 */
@Component
public class LaunchStateService {

    private volatile boolean launched;

    public void setLaunched() {
        launched = true;
    }

    public boolean isLaunched() {
        return launched;
    }
}
