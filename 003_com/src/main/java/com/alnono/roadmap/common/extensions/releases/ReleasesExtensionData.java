package com.alnono.roadmap.common.extensions.releases;

import java.util.Map;

/**
 * The data found for extension links, by link, and the errors met, by link.
 */
public interface ReleasesExtensionData {

    Map<String, Throwable> getErrorsById();

    Map<String, ReleaseExtensionLinkData> getEnrichtmentData();
}
