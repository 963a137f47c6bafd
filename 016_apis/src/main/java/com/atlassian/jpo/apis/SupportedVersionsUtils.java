/*
 * Gathers the version annotations on a bridge's runtime class into one list: the single
 * SupportedVersions annotation first, if present, then the entries of MultipleSupportedVersions in
 * their declared order. The list is empty when neither is present, and BridgeManager rejects such
 * bridges.
 */
package com.atlassian.jpo.apis;

import com.google.common.collect.Lists;

import java.util.List;

public class SupportedVersionsUtils
{
    public static <TSpringInterface> List<SupportedVersions> getAllSupportedVersions(TSpringInterface bridge)
    {
        List<SupportedVersions> allSupportedVersions = Lists.newArrayList();
        SupportedVersions supportedVersionAnnotation = bridge.getClass().getAnnotation(SupportedVersions.class);
        if (supportedVersionAnnotation != null)
        {
            allSupportedVersions.add(supportedVersionAnnotation);
        }
        MultipleSupportedVersions multipleSupportedVersionsAnnotation = bridge.getClass().getAnnotation(MultipleSupportedVersions.class);
        if (multipleSupportedVersionsAnnotation != null)
        {
            allSupportedVersions.addAll(Lists.newArrayList(multipleSupportedVersionsAnnotation.value()));
        }
        return allSupportedVersions;
    }
}
