// Stand-in for the plug-in manager's licence manager; it ALWAYS answers: no licence.
package com.atlassian.upm.api.license;

import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;

public class PluginLicenseManager
{
    /** No plug-in is licensed in the stand-in host. */
    public Option<PluginLicense> getLicense()
    {
        return Option.none();
    }
}
