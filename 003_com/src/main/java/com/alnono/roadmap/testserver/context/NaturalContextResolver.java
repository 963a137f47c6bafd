/*
 * Hands the JAX-RS runtime one JSON-capable JAXB context with natural notation, covering the types
 * RestEntities lists. getContext shares it only for those types; null for any other class tells
 * the runtime to use its own default.
 */
package com.alnono.roadmap.testserver.context;

import com.alnono.roadmap.common.rest.entities.RestEntities;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;
import javax.xml.bind.JAXBContext;

@Provider
public class NaturalContextResolver implements ContextResolver<JAXBContext> {

    private final JAXBContext context;

    @SuppressWarnings("rawtypes")
    public NaturalContextResolver () throws Exception {
        // Any JAXB error while building is thrown from the constructor, so no resolver exists
        // without its context.
        this.context = new JSONJAXBContext (
                JSONConfiguration.natural ()
                        .build (),
                RestEntities.getEntityTypes ()
                        .toArray (new Class[RestEntities.getEntityTypes ()
                                .size ()]));
    }

    @Override
    public JAXBContext getContext (Class<?> objectType) {
        return (RestEntities.getEntityTypes ()
                .contains (objectType)) ? context : null;
    }
}
