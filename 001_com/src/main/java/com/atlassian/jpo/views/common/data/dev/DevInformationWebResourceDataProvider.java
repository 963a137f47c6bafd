/*
 * Publishes the request's development flags as web resource data by passing the injected
 * DevInformationProvider to the shared Gson-writing base class.
 */
package com.atlassian.jpo.views.common.data.dev;

import com.atlassian.jpo.views.common.data.common.BaseGsonWebResourceDataProvider;

public class DevInformationWebResourceDataProvider extends BaseGsonWebResourceDataProvider<DevInformation> {
    public DevInformationWebResourceDataProvider(final DevInformationProvider devInformationProvider) {
        super(devInformationProvider);
    }
}
