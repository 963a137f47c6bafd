/*
 * Spring component that reports an empty list of packages for development logging.
 */
package com.alnono.roadmap.jira.common.components;

import com.atlassian.jpo.jira.api.launch.DevLoggingPackagesProvider;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The bean name is set explicitly to the fully qualified class name.
 */
@Component ("com.alnono.roadmap.jira.common.components.Portfolio1DevLoggingPackagesProvider")
public class Portfolio1DevLoggingPackagesProvider implements DevLoggingPackagesProvider {

    @Override
    public List<String> getDevLoggingPackages() {
        return Collections.emptyList();
    }

}
