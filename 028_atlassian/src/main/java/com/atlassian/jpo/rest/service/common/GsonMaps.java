package com.atlassian.jpo.rest.service.common;

/**
 * Very simple wrapper to create {@link GsonHashMap GsonHashMaps} instead of
 * normal {@link java.util.HashMap}s.
 */
public class GsonMaps {

    public static <T, U> GsonHashMap<T, U> newHashMap() {
        // The returned map is empty and carries the GsonEntity marker.
        return new GsonHashMap<T, U>();
    }
}
