// Stand-in for the cloud host event that a tenant's platform is ready.
package cloud.atlassian.provisioning;

public class TenantedPlatformInitialisedEvent
{
}
