// Stand-in for the plug-in manager's licence of one plug-in (the stand-in manager never hands one out).
package com.atlassian.upm.api.license.entity;

import com.atlassian.upm.api.util.Option;

import java.util.Date;
import org.joda.time.DateTime;

public interface PluginLicense
{
    Option<LicenseError> getError();

    boolean isEvaluation();

    LicenseType getLicenseType();

    Option<String> getSupportEntitlementNumber();

    Option<Integer> getLicenseVersion();

    Option<Integer> getMaximumNumberOfUsers();

    Option<Date> getExpiryDate();

    Option<DateTime> getMaintenanceExpiryDate();

    DateTime getPurchaseDate();

    Organization getOrganization();
}
