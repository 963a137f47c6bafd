/*
 * Tests how BridgeManager picks a bridge by its SupportedVersions range, and how Version parses
 * and compares. Two bridges split at 7.0, one closed and one open-ended; a bridge with no
 * annotation must be refused when the manager is built.
 */
package com.atlassian.jpo.apis;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BridgeManagerTest
{
    interface Bridge {}

    @SupportedVersions(minInclusive = "6.3", maxExclusive = "7.0")
    static class Bridge63 implements Bridge {}

    @SupportedVersions(minInclusive = "7.0")
    static class Bridge70 implements Bridge {}

    static class Unannotated implements Bridge {}

    @Test
    public void picksTheBridgeWhoseRangeHoldsTheVersion()
    {
        final Bridge63 old = new Bridge63();
        final Bridge70 current = new Bridge70();
        final BridgeManager<Bridge> manager = new BridgeManager<Bridge>(ImmutableList.<Bridge>of(old, current));

        assertEquals(old, manager.getSupportedBridge(new Version("6.4.12")).get());
        // 7.0.0-m01 compares as 7.0, which lies in Bridge70's open-ended range and outside
        // Bridge63's exclusive maximum.
        assertEquals(current, manager.getSupportedBridge(new Version("7.0.0-m01")).get());
        // 6.2 is below both ranges, so the result is an absent Optional rather than an exception.
        assertFalse(manager.getSupportedBridge(new Version("6.2")).isPresent());
    }

    @Test
    public void versionsAreNormalisedBeforeComparing()
    {
        // The -rc2 qualifier is ignored, so 1.2-rc2 equals 1.2.
        assertTrue(new Version("1.2-rc2").compareTo(new Version("1.2")) == 0);
        // Despite the leading v and the letter, v6.3a.1 still falls in the range from 6.3 to 6.4.
        assertTrue(new Version("v6.3a.1").isSupported(VersionRange.between("6.3", "6.4")));
        // The maximum is exclusive, so 7.0 lies outside the range from 6.3 to 7.0.
        assertFalse(new Version("7.0").isSupported(Optional.of("6.3"), Optional.of("7.0")));
    }

    @Test(expected = InvalidBridgeException.class)
    public void aBridgeWithoutVersionsIsRefused()
    {
        // The constructor checks the annotations itself, so the failure comes before any lookup.
        new BridgeManager<Bridge>(ImmutableList.<Bridge>of(new Unannotated()));
    }
}
