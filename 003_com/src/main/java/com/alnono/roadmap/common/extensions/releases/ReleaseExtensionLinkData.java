package com.alnono.roadmap.common.extensions.releases;

/**
 * What the host knows about the version a release is linked with.
 */
public interface ReleaseExtensionLinkData {

    String getLink();

    String getProjectKey();

    String getProjectName();

    String getVersionName();

    String getVersionDescription();
}
