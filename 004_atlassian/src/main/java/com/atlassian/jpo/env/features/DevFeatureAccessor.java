/*
 * Reports every feature key as disabled: isEnabled returns false for any key, null included, and
 * keeps no state.
 */
package com.atlassian.jpo.env.features;

import com.atlassian.jpo.apis.FeatureAccessor;

import org.springframework.stereotype.Component;

/*
 * Dev impl of the feature accessor
 * */
@Component ("com.atlassian.jpo.env.features.DevFeatureAccessor")
public class DevFeatureAccessor implements FeatureAccessor
{

    @Override
    public boolean isEnabled(final String key)
    {
        return false;
    }
}
