/*
 * Publishes the system information as web resource data by handing the injected
 * SystemInformationProvider to the shared Gson-writing base class.
 */
package com.atlassian.jpo.views.common.data.system;

import com.atlassian.jpo.views.common.data.common.BaseGsonWebResourceDataProvider;

public class SystemInformationWebResourceDataProvider extends BaseGsonWebResourceDataProvider<SystemInformation> {
    public SystemInformationWebResourceDataProvider(final SystemInformationProvider productInformationProvider) {
        super(productInformationProvider);
    }
}
