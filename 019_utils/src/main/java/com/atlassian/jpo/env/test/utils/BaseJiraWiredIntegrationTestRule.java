/*
 * Provides the shared base for JUnit rules that build Jira test helpers, decide from annotations
 * whether a test or lifecycle method may run, and create and later delete the projects a test
 * declares. The constructor builds the helpers once and bundles them into a WiredTestUtils, which
 * every project definition receives when it is instantiated. setUpProjects fills the two
 * class-keyed maps that getProject, getProjectDefinition and deleteProjects read, so it has to run
 * before them, and deleteProjects undoes it. areRequirementsMet combines the Agile, Jira and
 * team-management checks, and each check passes when its annotation is absent. runMethods uses
 * areRequirementsMet to skip annotated methods whose requirements fail.
 */
package com.atlassian.jpo.env.test.utils;

import com.atlassian.jira.bc.filter.SearchRequestService;
import com.atlassian.jira.bc.project.ProjectService;
import com.atlassian.jira.bc.projectroles.ProjectRoleService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.availability.AgileAvailabilityService;
import com.atlassian.jpo.agile.api.availability.DefaultAgileAvailabilityService;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridgeProxy;
import com.atlassian.jpo.apis.Version;
import com.atlassian.jpo.apis.VersionRange;
import com.atlassian.jpo.env.test.utils.annotations.AgileRequirements;
import com.atlassian.jpo.env.test.utils.annotations.AgileVersions;
import com.atlassian.jpo.env.test.utils.annotations.JiraRequirements;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.env.test.utils.annotations.TeamManagementRequirements;
import com.atlassian.jpo.env.test.utils.tools.JiraFilterUtils;
import com.atlassian.jpo.env.test.utils.tools.JiraIssueUtils;
import com.atlassian.jpo.env.test.utils.tools.JiraLoginManager;
import com.atlassian.jpo.env.test.utils.tools.JiraProjectRoleUtils;
import com.atlassian.jpo.env.test.utils.tools.JiraProjectUtils;
import com.atlassian.jpo.env.test.utils.tools.JiraUserUtils;
import com.atlassian.jpo.env.test.utils.tools.JiraVersionUtils;
import com.atlassian.jpo.jira.api.JiraVersionAccessor;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.atlassian.jpo.jira.api.login.LoginServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.ProjectServiceBridgeProxy;
import com.atlassian.jpo.jira.api.project.version.VersionManagerBridgeProxy;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserServiceBridgeProxy;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.runner.Description;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;

import static com.google.common.base.Optional.of;

abstract class BaseJiraWiredIntegrationTestRule<T> implements WiredIntegrationTestRule
{
    /**
     * Used only when AgileRequirements.versions() is LexoRankExtensionVersions, where a version
     * passes if it lies in any one of these ranges. For example, 7.0.5 is above 7.0, below 7.0.9
     * and not above 7.1, so it is rejected whichever way the range bounds are treated.
     */
    private static final List<VersionRange> LEXORANK_EXTENSION_AGILE_VERSIONS =
            Lists.newArrayList(VersionRange.between("6.7.12", "7.0"),
                    VersionRange.between("7.0.9", "7.1"),
                    VersionRange.above("7.1"));

    /**
     * Built in the constructor from the plugin accessor rather than injected, so Agile presence is
     * read from the running plugin system on each isAgileAvailable call.
     */
    private final AgileAvailabilityService agileAvailabilityService;
    private final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy;
    private final JiraVersionAccessor jiraVersionAccessor;
    private final JiraLoginManager loginManager;
    private final JiraProjectUtils projectUtils;
    private final JiraUserUtils userUtils;
    private final WiredTestUtils wiredTestUtils;
    /**
     * Used only to autowire project definition instances in setUpProjects.
     */
    private final ApplicationContext springContext;
    /**
     * May be null, and null counts as team management not being available in
     * isTeamManagementRequirementMet.
     */
    private final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker;

    /**
     * The Jira services are looked up through ComponentAccessor's static accessors while the rule
     * is being constructed, and only the bridge proxies come in as arguments.
     */
    BaseJiraWiredIntegrationTestRule(final ApplicationContext springContext,
                                     final JiraVersionAccessor jiraVersionAccessor,
                                     final AgileLicenseServiceBridgeProxy agileLicenseBridgeProxy,
                                     final LoginServiceBridgeProxy loginServiceBridgeProxy,
                                     final AgileProjectServiceBridgeProxy agileProjectServiceBridgeProxy,
                                     final ProjectServiceBridgeProxy projectServiceBridgeProxy,
                                     final VersionManagerBridgeProxy versionManagerBridgeProxy,
                                     final UserServiceBridgeProxy userServiceBridgeProxy,
                                     final IssueServiceBridgeProxy issueServiceBridgeProxy,
                                     final SearchServiceBridgeProxy searchServiceBridgeProxy,
                                     final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy,
                                     final CustomFieldHelperBridgeProxy customFieldHelperBridgeProxy,
                                     final TeamManagementAvailabilityChecker teamManagementAvailabilityChecker)
    {
        this.springContext = springContext;
        this.jiraVersionAccessor = jiraVersionAccessor;
        this.agileAvailabilityService = new DefaultAgileAvailabilityService(ComponentAccessor.getPluginAccessor());
        this.agileLicenseBridgeProxy = agileLicenseBridgeProxy;
        // This single login manager is shared with filterUtils and wiredTestUtils, so the user
        // that tests and filters log in as is the one getLoggedInUser reports.
        this.loginManager = new JiraLoginManager(ComponentAccessor.getUserManager(), loginServiceBridgeProxy, ComponentAccessor.getJiraAuthenticationContext());
        this.projectUtils = new JiraProjectUtils(agileProjectServiceBridgeProxy,
                projectServiceBridgeProxy,
                ComponentAccessor.getComponent(ProjectService.class));

        // The role, issue, version and filter helpers are held only inside wiredTestUtils, and
        // callers reach them through getWiredTestUtils.
        final JiraProjectRoleUtils projectRoleUtils = new JiraProjectRoleUtils(ComponentAccessor.getComponent(ProjectRoleService.class));
        this.userUtils = new JiraUserUtils(userServiceBridgeProxy, ComponentAccessor.getUserManager(),
                ComponentAccessor.getAvatarService(), ComponentAccessor.getAvatarManager());
        final JiraIssueUtils issueUtils = new JiraIssueUtils(ComponentAccessor.getIssueService(),
                ComponentAccessor.getWorkflowManager(), issueServiceBridgeProxy,
                agileCustomFieldsServiceBridgeProxy, customFieldHelperBridgeProxy);
        final JiraVersionUtils versionUtils = new JiraVersionUtils(ComponentAccessor.getVersionManager(), versionManagerBridgeProxy);
        final JiraFilterUtils filterUtils = new JiraFilterUtils(loginManager, ComponentAccessor.getComponent(SearchRequestService.class), searchServiceBridgeProxy);
        this.teamManagementAvailabilityChecker = teamManagementAvailabilityChecker;

        this.wiredTestUtils = new WiredTestUtils(
                userUtils,
                issueUtils,
                loginManager,
                projectRoleUtils,
                projectUtils,
                versionUtils,
                filterUtils);
    }

    /**
     * Maps each definition class to the project created from it, so a class can yield at most one
     * project per run. setUpProjects replaces the whole map rather than adding to it.
     */
    private Map<Class<? extends ProjectDefinition>, Project> projectInstances = Maps.newHashMap();
    /**
     * Holds the definition instance for each class, so deleteProjects can find the definition that
     * created a given project.
     */
    private Map<Class<? extends ProjectDefinition>, ProjectDefinition> projectDefintions = Maps.newHashMap();

    @Override
    public ApplicationUser getLoggedInUser()
    {
        return loginManager.getLoggedInUser();
    }

    @Override
    public Project getProject(final Class<? extends ProjectDefinition> definitionClass)
    {
        // Returns null for a class that was not listed in the most recent setUpProjects call.
        return projectInstances.get(definitionClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ProjectDefinition> T getProjectDefinition(final Class<T> definitionClass)
    {
        // The unchecked cast relies on the value stored under a class having been created by
        // createBean from that same class.
        return (T) projectDefintions.get(definitionClass);
    }

    @Override
    public WiredTestUtils getWiredTestUtils()
    {
        return wiredTestUtils;
    }

    protected AgileAvailabilityService getAgileAvailabilityService()
    {
        return agileAvailabilityService;
    }

    protected AgileLicenseServiceBridgeProxy getAgileLicenseBridgeProxy()
    {
        return agileLicenseBridgeProxy;
    }

    protected JiraLoginManager getLoginManager()
    {
        return loginManager;
    }

    protected JiraUserUtils getUserUtils()
    {
        return userUtils;
    }

    /**
     * A null annotation produces two empty maps, which also drops whatever projects an earlier
     * call recorded. Every definition is created before any project is created. A class listed
     * twice keeps only its last instance, because the map put replaces the earlier one. Projects
     * are created in HashMap iteration order, which need not follow the order in the annotation.
     */
    protected void setUpProjects(Projects projectDefinitions) throws Exception
    {
        final AutowireCapableBeanFactory beanFactory = springContext.getAutowireCapableBeanFactory();
        Map<Class<? extends ProjectDefinition>, Project> projects = Maps.newHashMap();
        Map<Class<? extends ProjectDefinition>, ProjectDefinition> definitionInstances = Maps.newHashMap();
        if (projectDefinitions != null)
        {
            for (final Class<? extends ProjectDefinition> definition : projectDefinitions.value())
            {
                // instantiate the definition via the spring context because that will handle beans getting
                // injected in the objects
                final ProjectDefinition def = beanFactory.createBean(definition);
                definitionInstances.put(definition, def);
            }
        }
        // The maps are kept before the projects are created, so deleteProjects also removes the
        // projects created before a later definition throws.
        projectInstances = projects;
        projectDefintions = definitionInstances;
        instantiateProjects(definitionInstances.values(), projects);
    }

    /**
     * Reads the annotations from the JUnit description. For the class rule these are the test
     * class's own annotations. All three checks run before the results are combined, so an
     * exception thrown by a later check still propagates even after an earlier check has already
     * failed.
     */
    protected boolean areRequirementsMet(final Description description) throws Exception
    {
        final AgileRequirements agileRequirements = description.getAnnotation(AgileRequirements.class);
        final boolean agileRequirementsMet = isAgileRequirementMet(agileRequirements);
        final JiraRequirements jiraRequirements = description.getAnnotation(JiraRequirements.class);
        final boolean jiraRequirementsMet = isJiraRequirementMet(jiraRequirements);
        final TeamManagementRequirements teamManagementRequirements = description.getAnnotation(TeamManagementRequirements.class);
        final boolean teamManagementRequirementsMet = isTeamManagementRequirementMet(teamManagementRequirements);
        return agileRequirementsMet && jiraRequirementsMet && teamManagementRequirementsMet;
    }

    /**
     * Same combination as the Description overload, but it reads the annotations placed on a
     * single method, for use by runMethods.
     */
    protected boolean areRequirementsMet(final Method method) throws Exception
    {
        final AgileRequirements agileRequirements = method.getAnnotation(AgileRequirements.class);
        final boolean agileRequirementsMet = isAgileRequirementMet(agileRequirements);
        final JiraRequirements jiraRequirements = method.getAnnotation(JiraRequirements.class);
        final boolean jiraRequirementsMet = isJiraRequirementMet(jiraRequirements);
        final TeamManagementRequirements teamManagementRequirements = method.getAnnotation(TeamManagementRequirements.class);
        final boolean teamManagementRequirementsMet = isTeamManagementRequirementMet(teamManagementRequirements);
        return agileRequirementsMet && jiraRequirementsMet && teamManagementRequirementsMet;
    }

    /**
     * With installed() set, the checker must be non-null, report availability, and have a version
     * inside the annotation's min and max. Without installed(), the requirement holds only when
     * the checker is null or reports not available, and the version is not read.
     */
    private boolean isTeamManagementRequirementMet(final TeamManagementRequirements teamManagementRequirements)
    {
        if (null == teamManagementRequirements)
        {
            return true;
        }

        if (teamManagementRequirements.installed())
        {
            if (null == teamManagementAvailabilityChecker || !teamManagementAvailabilityChecker.isAvailable())
            {
                return false;
            }

            // The version is read only after availability is confirmed, so getVersion is never
            // called on a missing checker.
            final Version version = new Version(teamManagementAvailabilityChecker.getVersion());
            if (!version.isSupported(of(teamManagementRequirements.minVersionInclusive()),
                    of(teamManagementRequirements.maxVersionExclusive())))
            {
                return false;
            }
        }
        else
        {
            if (null != teamManagementAvailabilityChecker && teamManagementAvailabilityChecker.isAvailable())
            {
                return false;
            }
        }

        return true;
    }


    /**
     * The installed or uninstalled state is checked first. A mismatch there returns before the
     * license proxy is consulted, and the version check runs only for the installed case.
     */
    private boolean isAgileRequirementMet(final AgileRequirements agileRequirements) throws Exception
    {
        if (agileRequirements == null)
        {
            return true; // no requirements => all requirements met
        }
        if (agileRequirements.installed())
        {
            // should be installed
            if (!agileAvailabilityService.isAgileAvailable())
            {
                return false; // but isn't
            }
            if (!isAgileVersionRequirementMet(agileRequirements))
            {
                return false;
            }
        }
        else
        {
            // should be uninstalled
            if (agileAvailabilityService.isAgileAvailable())
            {
                return false; // but is
            }
        }
        // regardless of being installed/uninstalled check for license
        switch (agileRequirements.licensed())
        {
            case Licensed:
                // The license proxy is called here even when the annotation requires Agile to be
                // uninstalled, so that proxy has to answer without Agile present.
                if (!agileLicenseBridgeProxy.get().isLicensed())
                {
                    // should be licensed but isn't
                    return false;
                }
                break;
            case Unlicensed:
                if (agileLicenseBridgeProxy.get().isLicensed())
                {
                    // should be unlicensed but is
                    return false;
                }
                break;
            case Any:
                // no requirement
                break;
        }
        return true; // didn't find an unmet requirement
    }

    /**
     * The version is read once from the availability service. SpecificRange uses the annotation's
     * min and max. LexoRankExtensionVersions uses the fixed range list. Any other AgileVersions
     * value passes without a version comparison.
     */
    private boolean isAgileVersionRequirementMet(final AgileRequirements agileRequirements)
    {
        final Version agileVersion = new Version(agileAvailabilityService.getVersion());
        if (agileRequirements.versions() == AgileVersions.SpecificRange)
        {
            if (!agileVersion.isSupported(of(agileRequirements.minVersionInclusive()), of(agileRequirements.maxVersionExclusive())))
            {
                return false;
            }
        }
        else if (agileRequirements.versions() == AgileVersions.LexoRankExtensionVersions)
        {
            final boolean isSupported = Iterables.any(LEXORANK_EXTENSION_AGILE_VERSIONS, new Predicate<VersionRange>()
            {
                @Override
                public boolean apply(final VersionRange supportedVersion)
                {
                    return agileVersion.isSupported(supportedVersion);
                }
            });
            if (!isSupported)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the version range is checked, with the annotation's min and max wrapped in Optional.of
     * and passed to Version.isSupported.
     */
    private boolean isJiraRequirementMet(final JiraRequirements jiraRequirements) throws Exception
    {
        if (jiraRequirements == null)
        {
            return true; // no requirements => all requirements met
        }

        Version jiraVersion = jiraVersionAccessor.getVersion();
        return jiraVersion.isSupported(of(jiraRequirements.minVersionInclusive()),
                of(jiraRequirements.maxVersionExclusive()));
    }

    /**
     * Each definition builds its project from the shared wiredTestUtils, and the project is keyed
     * by the runtime class of the definition instance. Because projects is the very map already
     * stored in projectInstances, each project is recorded as soon as it is created.
     */
    private void instantiateProjects(final Iterable<ProjectDefinition> projectDefinitions,
            final Map<Class<? extends ProjectDefinition>, Project> projects) throws Exception
    {
        for (final ProjectDefinition projectDefinition : projectDefinitions)
        {
            projects.put(projectDefinition.getClass(),
                    projectDefinition.instantiate(wiredTestUtils));
        }
    }

    /**
     * For each recorded project, a definition whose class implements DisposableProjectDefinition
     * gets cleanup first, and then the project is deleted as the admin user. An exception from
     * cleanup is rethrown as a RuntimeException and ends the loop, so that project and any
     * projects not yet visited are left in place.
     */
    protected void deleteProjects()
    {
        for (final Class<? extends ProjectDefinition> defClazz : projectInstances.keySet())
        {
            try
            {
                if (DisposableProjectDefinition.class.isAssignableFrom(defClazz))
                {
                    final DisposableProjectDefinition pDef = (DisposableProjectDefinition) projectDefintions.get(defClazz);
                    pDef.cleanup(projectInstances.get(defClazz));
                }
            }
            catch (final Exception ex)
            {
                throw new RuntimeException(ex);
            }
            // Only projects that were actually instantiated are in projectInstances, so a
            // definition that failed during setUpProjects is never deleted here.
            projectUtils.deleteProject(userUtils.getAdminUser(), projectInstances.get(defClazz));
        }
    }

    /**
     * Class.getMethods returns the public methods, including inherited ones, in no particular
     * order, so the annotated methods returned here and later run have no defined order.
     */
    protected List<Method> getMethods(final Class<?> clazz, final Class<? extends Annotation> annotation)
    {
        final List<Method> methods = Lists.newArrayList(clazz.getMethods());
        Iterable<Method> annotatedMethods = Iterables.filter(methods, new Predicate<Method>()
        {
            @Override
            public boolean apply(final Method method)
            {
                return method.getAnnotation(annotation) != null;
            }
        });

        return Lists.newArrayList(annotatedMethods);
    }

    /**
     * Requirements are checked for each method, and a method whose requirements fail is skipped
     * silently. The login manager then logs in for that method before it is invoked. An absent
     * instance passes null to invoke, which works only for static methods. A failure inside a
     * method arrives wrapped in InvocationTargetException and stops the remaining methods.
     */
    protected void runMethods(final List<Method> beforeMethods, final Optional<Object> instance) throws Exception
    {
        for (Method method : beforeMethods)
        {
            if (areRequirementsMet(method))
            {
                getLoginManager().loginFor(method);
                method.invoke(instance.orNull());
            }
        }
    }
}
