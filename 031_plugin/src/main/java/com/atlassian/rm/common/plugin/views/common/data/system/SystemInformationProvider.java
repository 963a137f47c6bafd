package com.atlassian.rm.common.plugin.views.common.data.system;

import com.atlassian.jpo.views.common.data.common.GsonDataProvider;

/**
 * Supplies the system information a page needs to reach the host.
 */
public interface SystemInformationProvider extends GsonDataProvider<GsonSystemInformation>
{
    @Override
    GsonSystemInformation getData();
}
