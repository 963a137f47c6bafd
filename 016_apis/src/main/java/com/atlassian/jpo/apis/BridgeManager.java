/*
 * Picks, from a fixed set of implementations of one interface, the first one whose version
 * annotations accept a requested API version and whose RequiredFeatures conditions hold. The
 * constructor checks every bridge first. Each must declare at least one SupportedVersions entry,
 * found by SupportedVersionsUtils, and a bridge annotated with RequiredFeatures needs a feature
 * accessor to be supplied. That check is why getSupportedBridge can read the accessor without
 * testing whether it is present. getAllVersionCompatibleBridges applies only the version test and
 * ignores feature flags.
 */
package com.atlassian.jpo.apis;

import com.atlassian.annotations.tenancy.TenancyScope;
import com.atlassian.annotations.tenancy.TenantAware;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * The <code>{@link BridgeManager}</code> is responsible for determining
 * which bridge to use.
 * <p/>
 * It is a good idea to independently unit test the bridge manager separately from the bridges
 * themselves.
 * <p/>
 * Sample usage:
 * <pre>
 *     BridgeManager&lt;MyService&gt; bridgeManager = new BridgeManager&lt;MyService&gt;(myBridges);
 *     // some time later
 *     MyService implementationToUse = bridgeManager.getSupportedBridge(version).get();
 * </pre>
 *
 * @param <TSpringInterface> The interface of the bridges managed by the bridge manager
 */
public class BridgeManager<TSpringInterface>
{
    @TenantAware(value = TenancyScope.TENANTED)
    private final Iterable<TSpringInterface> bridges;
    /**
     * Absent unless given to the two-argument constructor, and read only for bridges annotated
     * with RequiredFeatures.
     */
    private final Optional<FeatureAccessor> darkFeatureAccessor;

    public BridgeManager(final Iterable<TSpringInterface> bridges)
    {
        this(bridges, Optional.<FeatureAccessor>absent());
    }

    public BridgeManager(final Iterable<TSpringInterface> bridges, Optional<FeatureAccessor> darkFeatureAccessor)
    {
        this.bridges = bridges;
        this.darkFeatureAccessor = darkFeatureAccessor;
        // Runs after both fields are assigned because validation reads darkFeatureAccessor; a
        // bridge that fails it makes the constructor throw InvalidBridgeException.
        validateBridges(bridges);
    }

    /**
     * Returns a bridge which supports the supplied api version
     *
     * @param apiVersion The API version that the bridge must support.
     * @return The bridge to use.
     */
    public Optional<TSpringInterface> getSupportedBridge(final Version apiVersion)
    {
        // tryFind returns the first match in the iterable's order, so when several bridges match,
        // that order decides; the result is absent if none match.
        return Iterables.tryFind(bridges, new Predicate<TSpringInterface>()
        {
            public boolean apply(TSpringInterface bridge)
            {
                if (isApiVersionSupported(bridge, apiVersion))
                {
                    RequiredFeatures requiredFeatures = bridge.getClass().getAnnotation(RequiredFeatures.class);
                    if (requiredFeatures != null)
                    {
                        // Construction rejects any bridge with this annotation when no accessor
                        // was given, so get() finds a value here.
                        final FeatureAccessor featureAccessor = darkFeatureAccessor.get();

                        // Every key in value must be enabled; for example, value = {"a", "b"} with
                        // "b" disabled rejects the bridge.
                        for (String key : requiredFeatures.value())
                        {
                            if (!featureAccessor.isEnabled(key))
                            {
                                return false;
                            }
                        }
                        // One enabled key from unless rejects the bridge even after all value keys
                        // passed; both lists default to empty, so a bare annotation imposes
                        // nothing.
                        for (String key : requiredFeatures.unless())
                        {
                            if (featureAccessor.isEnabled(key))
                            {
                                return false;
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @SuppressWarnings("UnusedDeclaration")
    public Collection<TSpringInterface> getAllVersionCompatibleBridges(Version apiVersion)
    {
        // Builds a new list in the bridges' iteration order, empty when none match, without
        // checking RequiredFeatures.
        List<TSpringInterface> supportedBridges = Lists.newArrayList();
        for (TSpringInterface bridge : bridges)
        {
            if (isApiVersionSupported(bridge, apiVersion))
            {
                supportedBridges.add(bridge);
            }
        }
        return supportedBridges;
    }

    private boolean isApiVersionSupported(final TSpringInterface bridge, final Version apiVersion)
    {
        // One matching entry is enough; a bridge carrying both annotation kinds is tested against
        // all of their entries.
        for (final SupportedVersions supportedVersions : SupportedVersionsUtils.<TSpringInterface>getAllSupportedVersions(bridge))
        {
            if (apiVersion.isSupported(supportedVersions))
            {
                return true;
            }
        }
        return false;
    }

    private void validateBridges(final Iterable<TSpringInterface> bridges)
    {
        for (TSpringInterface bridge : bridges)
        {
            // An empty list means the class carries neither SupportedVersions nor
            // MultipleSupportedVersions.
            if (SupportedVersionsUtils.<TSpringInterface>getAllSupportedVersions(bridge).isEmpty())
            {
                throw new InvalidBridgeException("Bridge '" + bridge.getClass() + "' requires a " +
                        "SupportedVersions or MultipleSupportedVersions annotation.");
            }
            RequiredFeatures requiredFeatures = bridge.getClass().getAnnotation(RequiredFeatures.class);
            if (requiredFeatures != null && !darkFeatureAccessor.isPresent())
            {
                throw new InvalidBridgeException("Bridge '" + bridge.getClass() + "' has a Dark Feature annotation but no dark feature accessor is provided.");
            }
        }
    }
}
