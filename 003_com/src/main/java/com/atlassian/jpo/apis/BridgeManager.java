/*
 * Picks, from a fixed set of bridge implementations, the ones whose version annotations cover a
 * given API version. The constructor checks every bridge up front. After that, lookups can rely on
 * each bridge having version annotations, and on a feature accessor being present whenever a
 * bridge carries RequiredFeatures. getSupportedBridge also filters by those feature keys and
 * prefers a DevelopmentImplementation bridge, while getAllVersionCompatibleBridges applies the
 * version check alone.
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

import javax.annotation.Nullable;

/**
 * Calls to a plugin require an explicit version of the API that is being called.
 * This class is responsible for choosing a bridge to use (if any) - it chooses based on the API version.
 */
public class BridgeManager<TSpringInterface>
{
    @TenantAware(TenancyScope.TENANTED)
    private final Iterable<TSpringInterface> bridges;
    private final Optional<FeatureAccessor> darkFeatureAccessor;

    public BridgeManager(Iterable<TSpringInterface> bridges)
    {
        this(bridges, Optional.<FeatureAccessor>absent());
    }

    public BridgeManager(Iterable<TSpringInterface> bridges, Optional<FeatureAccessor> featureAccessor)
    {
        this.bridges = bridges;
        this.darkFeatureAccessor = featureAccessor;
        // Runs only after both fields are set, because it reads darkFeatureAccessor; any failing
        // bridge makes the constructor throw InvalidBridgeException.
        validateBridges(this.bridges);
    }

    /**
     * Getter - returns a bridge that satisfies the specified API version
     *
     * @param apiVersion the expected API version
     * @return a bridge that supports the specified API version, or absent if there is none
     */
    public Optional<TSpringInterface> getSupportedBridge(final Version apiVersion)
    {
        // Iterables.filter returns a lazy view, so the predicate runs again each time
        // availableBridges is walked: by the emptiness check, by tryFind and by the final next().
        final Iterable<TSpringInterface> availableBridges = Iterables.filter(bridges, new Predicate<TSpringInterface>()
        {
            @Override
            public boolean apply(TSpringInterface bridge)
            {
                if (!isApiVersionSupported(bridge, apiVersion))
                {
                    return false;
                }

                // A bridge passes only if every key in value() is enabled and no key in unless()
                // is enabled; with value {a} and unless {b} it passes only when a is on and b is
                // off. Without the annotation, the version check alone decides.
                final RequiredFeatures requiredFeatures = bridge.getClass().getAnnotation(RequiredFeatures.class);
                if (requiredFeatures != null)
                {
                    // Safe to call get() here because validateBridges refused construction if any
                    // annotated bridge met an absent accessor.
                    FeatureAccessor featureAccessor = darkFeatureAccessor.get();
                    for (String key : requiredFeatures.value())
                    {
                        if (!featureAccessor.isEnabled(key))
                        {
                            return false;
                        }
                    }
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
        });

        if (!availableBridges.iterator().hasNext())
        {
            return Optional.absent();
        }

        // Among the eligible bridges a DevelopmentImplementation one wins; otherwise the first in
        // the iteration order of the supplied bridges is returned.
        Optional<TSpringInterface> devAnnotatedBridge =
                Iterables.tryFind(availableBridges, new Predicate<TSpringInterface>()
                {
                    @Override
                    public boolean apply(@Nullable TSpringInterface bridge)
                    {
                        return bridge != null && bridge.getClass().isAnnotationPresent(DevelopmentImplementation.class);
                    }
                });

        return devAnnotatedBridge.or(Optional.of(availableBridges.iterator().next()));
    }

    /**
     * Returns a new list of every bridge whose versions match, in the supplied order, without
     * checking RequiredFeatures; it may be empty.
     */
    public Collection<TSpringInterface> getAllVersionCompatibleBridges(final Version apiVersion)
    {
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

    /**
     * True if any of the bridge's SupportedVersions entries matches. An entry with all() set
     * matches every version; otherwise min is inclusive and max exclusive, so with min "2.0" and
     * max "3.0" the version "2.5.1-SNAPSHOT", parsed as 2.5.1, matches, while "3.0" does not.
     */
    private boolean isApiVersionSupported(TSpringInterface bridge, Version version)
    {
        for (SupportedVersions supportedVersions : SupportedVersionsUtils.getAllSupportedVersions(bridge))
        {
            if (version.isSupported(supportedVersions))
            {
                return true;
            }
        }

        return false;
    }

    private void validateBridges(Iterable<TSpringInterface> bridges)
    {
        for (TSpringInterface bridge : bridges)
        {
            // Without at least one supported-versions entry a bridge could never pass
            // isApiVersionSupported, so it is rejected here.
            if (SupportedVersionsUtils.getAllSupportedVersions(bridge).isEmpty())
            {
                throw new InvalidBridgeException("Bridge '" + bridge.getClass() + "' requires a SupportedVersions or MultipleSupportedVersions annotation.");
            }

            RequiredFeatures requiredFeatures = bridge.getClass().getAnnotation(RequiredFeatures.class);
            if (requiredFeatures != null)
            {
                if (!darkFeatureAccessor.isPresent())
                {
                    throw new InvalidBridgeException("Bridge '" + bridge.getClass() + "' has a Dark Feature annotation but no dark feature accessor is provided.");
                }
            }
        }
    }
}
