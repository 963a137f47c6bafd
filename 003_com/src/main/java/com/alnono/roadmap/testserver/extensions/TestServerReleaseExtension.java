/*
 * Fakes release data with Mockito stubs: a data request yields no errors and three fixed link
 * entries, a sync request yields an unstubbed mock result, and every release name is null. Mockito
 * is called at runtime here, so it must be on the server's classpath, not only the test classpath.
 */
package com.alnono.roadmap.testserver.extensions;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionDataRequest;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.alnono.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.alnono.roadmap.common.extensions.releases.ReleasesExtensionData;
import com.alnono.roadmap.common.extensions.releases.VersionsBulkSyncRequest;

import java.util.Map;

import javax.annotation.Nonnull;

import org.mockito.Mockito;
import org.springframework.stereotype.Component;

@Component
public class TestServerReleaseExtension implements ReleaseExtension {

    @Override
    public ReleasesExtensionData getReleasesExtensionData (@Nonnull ReleaseExtensionDataRequest request) throws Exception {
        // The anonymous object builds new maps on each call, so every call returns distinct,
        // mutable maps.
        return new ReleasesExtensionData () {

            @Override
            public Map<String, Throwable> getErrorsById () {
                return Maps.newHashMap(); // no errors reported
            }

            @Override
            public Map<String, ReleaseExtensionLinkData> getEnrichtmentData (){
                Map<String, ReleaseExtensionLinkData> retVal = Maps.newHashMap();

                // Each mock's getLink returns its map key, e.g. the entry under 42 gives 42; other
                // methods on these mocks return Mockito defaults such as null, zero or false.
                ReleaseExtensionLinkData data42 = Mockito.mock(ReleaseExtensionLinkData.class);
                Mockito.when(data42.getLink()).thenReturn("42");
                ReleaseExtensionLinkData data1 = Mockito.mock(ReleaseExtensionLinkData.class);
                Mockito.when (data1.getLink()).thenReturn("1");
                ReleaseExtensionLinkData data2 = Mockito.mock(ReleaseExtensionLinkData.class);
                Mockito.when (data2.getLink()).thenReturn("2");

                retVal.put("42", data42);
                retVal.put("1", data1);
                retVal.put("2", data2);

                return retVal;
            }
        };
    }

    @Nonnull
    @Override
    public ReleaseSyncResult synchronizeReleaseData (@Nonnull VersionsBulkSyncRequest request) throws Exception {
        // No stubbing, so every query on this result returns a Mockito default.
        return Mockito.mock(ReleaseSyncResult.class);
    }

    @Override
    public String getReleaseName (@Nonnull Long fixVersionId) throws Exception {
        return null;
    }
}
