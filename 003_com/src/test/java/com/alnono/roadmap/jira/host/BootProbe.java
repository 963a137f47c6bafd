package com.alnono.roadmap.jira.host;

import com.atlassian.plugin.host.HostMain;
import org.junit.Test;

public class BootProbe {
    @Test
    public void boot() throws Exception {
        HostMain host = HostMain.start(9893);
        host.server.stop();
        host.plugin.close();
    }
}
