/*
 * Publishes the agile information as web resource data by handing the injected
 * AgileInformationProvider to the shared Gson-writing base class.
 */
package com.atlassian.jpo.views.common.data.agile;

import com.atlassian.jpo.views.common.data.common.BaseGsonWebResourceDataProvider;

public class AgileInformationWebResourceDataProvider extends BaseGsonWebResourceDataProvider<AgileInformation> {
    public AgileInformationWebResourceDataProvider(final AgileInformationProvider productInformationProvider) {
        super(productInformationProvider);
    }
}
