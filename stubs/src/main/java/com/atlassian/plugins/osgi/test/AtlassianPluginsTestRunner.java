// Stand-in for the host's plug-in test runner (which runs a test inside the running host and hands it its
// constructor arguments); here a plain JUnit runner, so wired tests that need the host compile only.
package com.atlassian.plugins.osgi.test;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

public class AtlassianPluginsTestRunner extends BlockJUnit4ClassRunner
{
    public AtlassianPluginsTestRunner(final Class<?> testClass) throws InitializationError
    {
        super(testClass);
    }
}
