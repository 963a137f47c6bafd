package com.atlassian.jpo.views.common.data.common;

import com.atlassian.jpo.rest.provider.GsonJsonTransformer;
import com.atlassian.jpo.rest.provider.exceptions.GsonException;
import com.atlassian.json.marshal.Jsonable;
import com.atlassian.webresource.api.data.WebResourceDataProvider;

import java.io.IOException;
import java.io.Writer;

/**
 * Base class for web-resource data providers that render one GsonDataProvider's data as JSON.
 * Subclasses only supply the provider.
 */
public abstract class BaseGsonWebResourceDataProvider<T> implements WebResourceDataProvider {
    private final GsonDataProvider<T> dataProvider;
    private final GsonJsonTransformer gsonJsonTransformer;

    /**
     * Takes the {@link GsonDataProvider} that supplies the data, which is then converted by a
     * {@link GsonJsonTransformer} into the {@link Jsonable} returned by {@link WebResourceDataProvider#get()}.
     */
    public BaseGsonWebResourceDataProvider(final GsonDataProvider<T> dataProvider) {
        this.dataProvider = dataProvider;
        this.gsonJsonTransformer = new GsonJsonTransformer();
    }

    /**
     * Writes the provider's data as JSON; if obtaining or converting it fails, the failure is written as a
     * {@link GsonExceptionEntity} instead.
     */
    @Override
    public Jsonable get() {
        // Data is fetched each time write is called, not when get returns, so every render sees
        // current values.
        return new Jsonable() {
            @Override
            public void write(final Writer writer) throws IOException {
                try {
                    final T data = dataProvider.getData();
                    writer.write(gsonJsonTransformer.toJson(data));
                }
                catch (final Exception e) {
                    final GsonException exception = GsonException.from(e);
                    GsonExceptionEntity exceptionEntity = new GsonExceptionEntity(exception);
                    writer.write(gsonJsonTransformer.toJson(exceptionEntity));
                }
            }
        };
    }
}
