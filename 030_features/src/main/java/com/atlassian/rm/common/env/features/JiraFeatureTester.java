/*
 * Decides whether a Feature is on using Jira's FeatureManager: a ".disabled" flag forces it off,
 * the plain flag forces it on, and otherwise the Feature's OnDemand or BTF default is returned.
 */
package com.atlassian.rm.common.env.features;

import com.atlassian.jira.config.FeatureManager;

public class JiraFeatureTester
{
    private final FeatureManager featureManager;

    public JiraFeatureTester(FeatureManager featureManager)
    {
        this.featureManager = featureManager;
    }


    // The inverted key wins over the plain key; otherwise the environment default applies
    public boolean test(Feature feature)
    {
        // For key "x", this checks the flag "x.disabled".
        if (featureManager.isEnabled(feature.getKey() + Feature.INVERTED_POSTFIX))
        {
            return false;
        }
        if (featureManager.isEnabled(feature.getKey()))
        {
            return true;
        }
        if (featureManager.isOnDemand())
        {
            return feature.getOnDemandDefault();
        }
        else
        {
            return feature.getBTFDefault();
        }
    }

}
