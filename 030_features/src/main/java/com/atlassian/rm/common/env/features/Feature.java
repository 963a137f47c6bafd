package com.atlassian.rm.common.env.features;

public interface Feature
{
    /**
     * Suffix giving a second key per feature; enabling it turns the feature off even when the
     * plain key is on.
     */
    public static final String INVERTED_POSTFIX = ".disabled";

    /**
     * The feature key used by the {@link FeatureManager}
     * @return the feature key used be the {@link FeatureManager}
     */
    public String getKey();

    /**
     * The default value for when the server is BTF
     * @return the default value for when the server is BTF
     */
    public boolean getBTFDefault();

    /**
     * The default value for when the server is OD
     * @return the default value for when the server is OD
     */
    public boolean getOnDemandDefault();

}
