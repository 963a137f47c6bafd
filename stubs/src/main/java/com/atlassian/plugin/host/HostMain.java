// Stand-in for the host's part in running the plug-in (start B): host services, the plug-in's Spring context, its REST modules, web actions and web-resource data providers on Jetty, and its lifecycle events.
package com.atlassian.plugin.host;

import com.atlassian.activeobjects.internal.EntityManagedActiveObjects;
import com.atlassian.event.internal.EventPublisherImpl;
import com.atlassian.greenhopper.manager.lexorank.LexoRankManager;
import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.greenhopper.service.rank.JpoRankService;
import com.atlassian.greenhopper.service.sprint.SprintIssueService;
import com.atlassian.greenhopper.api.customfield.ManagedCustomFieldsService;
import com.atlassian.greenhopper.api.issuetype.ManagedIssueTypesService;
import com.atlassian.plugin.InMemoryPluginAccessor;
import com.pyxis.greenhopper.jira.license.GreenHopperLicenseManager;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.pocketknife.internal.querydsl.ConnectionPrimerImpl;
import com.atlassian.pocketknife.internal.querydsl.DatabaseAccessorImpl;
import com.atlassian.pocketknife.internal.querydsl.DatabaseCompatibilityKitImpl;
import com.atlassian.pocketknife.internal.querydsl.DatabaseProviderConnectionProvider;
import com.atlassian.pocketknife.internal.querydsl.DialectConfigurationImpl;
import com.atlassian.pocketknife.internal.querydsl.QueryFactoryImpl;
import com.atlassian.pocketknife.internal.querydsl.schema.JdbcSchemaProvider;
import com.atlassian.sal.api.lifecycle.LifecycleAware;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.InMemoryHost;
import com.google.gson.Gson;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.ws.rs.Consumes;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;
import javax.xml.parsers.DocumentBuilderFactory;

import net.java.ao.RawEntity;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.RegexPatternTypeFilter;
import org.springframework.util.ClassUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HostMain
{
    /** Setting (system property) for the loopback port; the default is 9899. */
    public static final String PORT = "host.port";

    private static final String[] HOST_PACKAGES = {"com.atlassian.jira", "com.atlassian.sal", "com.atlassian.upm",
            "com.atlassian.vcache", "com.atlassian.messagequeue", "cloud.atlassian"};
    private static final String SERVICE_NAMES = ".*(Manager|Service|Context|Properties|Util|Info|Registrar|Products|Generator|Factory|Updater|Variables)";

    /**
     * Each plug-in has its own ActiveObjects on the one database, its tables named with its prefix: the teams plug-in's
     * is the one its own table name converter gives; the others have none (a prefix would take the planning core's
     * longest table names over the 30 characters that table names may have).
     */
    private static final Map<String, String> TABLE_PREFIXES = java.util.Collections.singletonMap("com.atlassian.teams", "AO_82B313_");

    /** The first plug-in's Spring context (the one at the classpath root); {@link #plugins} holds each by key. */
    public final ClassPathXmlApplicationContext plugin;
    public final Map<String, ClassPathXmlApplicationContext> plugins;
    public final Server server;

    public static void main(String[] args) throws Exception
    {
        try
        {
            start(Integer.getInteger(PORT, 9899)).server.join();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }

    private HostMain(Map<String, ClassPathXmlApplicationContext> plugins, Server server)
    {
        this.plugin = plugins.values().iterator().next();
        this.plugins = plugins;
        this.server = server;
    }

    /**
     * Runs each plug-in found on the classpath: a directory holding atlassian-plugin.xml (the root, then
     * its sub-directories) is one plug-in, with its Spring XML in META-INF/spring/ beside the descriptor.
     * A plug-in's beans marked {@link ExportAsService} are served to the others under each of their interfaces.
     */
    public static HostMain start(int port) throws Exception
    {
        Map<String, Element> descriptors = new LinkedHashMap<String, Element>();
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        for (String pattern : new String[] {"classpath*:atlassian-plugin.xml", "classpath*:*/atlassian-plugin.xml"})
        {
            for (Resource resource : resolver.getResources(pattern))
            {
                String directory = resource.getURL().toString().replaceAll("/?atlassian-plugin.xml$", "");
                String root = pattern.contains("*/") ? directory.substring(directory.lastIndexOf('/') + 1) + "/" : "";
                descriptors.put(root, DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(resource.getInputStream()).getDocumentElement());
            }
        }
        InMemoryHost.get().properties.putIfAbsent("jira.baseurl", "http://127.0.0.1:" + port);
        InMemoryPluginAccessor plugins = new InMemoryPluginAccessor();
        Map<String, EntityManagedActiveObjects> aos = new LinkedHashMap<String, EntityManagedActiveObjects>();
        for (Element descriptor : descriptors.values())
        {
            String key = descriptor.getAttribute("key");
            plugins.install(key, text(descriptor, "version"));
            aos.put(key, EntityManagedActiveObjects.fromSettings(TABLE_PREFIXES.containsKey(key) ? TABLE_PREFIXES.get(key) : ""));
        }

        EntityManagedActiveObjects ao = aos.values().iterator().next();
        JdbcSchemaProvider schemaProvider = new JdbcSchemaProvider(ao.getEntityManager().getProvider());
        DialectConfigurationImpl dialect = new DialectConfigurationImpl();
        DatabaseProviderConnectionProvider connections = new DatabaseProviderConnectionProvider(
                ao.getEntityManager().getProvider(), new ConnectionPrimerImpl(schemaProvider, dialect));
        EventPublisherImpl events = new EventPublisherImpl();
        InMemoryHost.get().componentRegistry.put(EventPublisher.class, events);

        GenericApplicationContext host = new GenericApplicationContext();
        for (Object service : hostServices())
        {
            host.getBeanFactory().registerSingleton(service.getClass().getName(), service);
        }
        installAgile(plugins);
        for (Object service : new Object[] {schemaProvider, connections, new QueryFactoryImpl(dialect),
                new DatabaseCompatibilityKitImpl(), new DatabaseAccessorImpl(connections), events, plugins,
                plugins.getBundleContext()})
        {
            host.getBeanFactory().registerSingleton(service.getClass().getName(), service);
        }
        host.refresh();

        Server server = new Server(new java.net.InetSocketAddress("127.0.0.1", port));
        ServletContextHandler handler = new ServletContextHandler();
        Map<String, ClassPathXmlApplicationContext> contexts = new LinkedHashMap<String, ClassPathXmlApplicationContext>();
        WebModuleServlet modules = new WebModuleServlet();
        handler.addServlet(new ServletHolder(modules), "/secure/*");
        handler.addServlet(new ServletHolder(modules), "/webresource-data/*");
        for (Map.Entry<String, Element> entry : descriptors.entrySet())
        {
            Element descriptor = entry.getValue();
            String key = descriptor.getAttribute("key");
            NodeList entities = descriptor.getElementsByTagName("entity");
            Class<? extends RawEntity<?>>[] types = new Class[entities.getLength()];
            for (int i = 0; i < types.length; i++)
            {
                // Every plug-in's classes load through one class loader here, where the real host
                // gives each plug-in bundle its own.
                types[i] = (Class<? extends RawEntity<?>>) Class.forName(entities.item(i).getTextContent().trim());
            }
            aos.get(key).migrate(types);
            // Each plug-in context sees every host service as a bean of its parent, where a real
            // plug-in gets only the host components it imports.
            GenericApplicationContext pluginServices = new GenericApplicationContext(host);
            pluginServices.getBeanFactory().registerSingleton("activeObjects", aos.get(key));
            pluginServices.refresh();
            ClassPathXmlApplicationContext plugin = new ClassPathXmlApplicationContext(
                    new String[] {"classpath*:" + entry.getKey() + "META-INF/spring/*.xml"}, pluginServices);
            contexts.put(key, plugin);
            for (Object service : plugin.getBeansWithAnnotation(ExportAsService.class).values())
            {
                for (Class<?> face : ClassUtils.getAllInterfaces(service))
                {
                    plugins.registerService(face.getName(), service);
                }
            }
            NodeList rests = descriptor.getElementsByTagName("rest");
            for (int i = 0; i < rests.getLength(); i++)
            {
                Element rest = (Element) rests.item(i);
                DefaultResourceConfig config = resources(plugin, rest.getElementsByTagName("package"));
                config.getSingletons().add(new HostJsonProvider());
                config.getFeatures().put(DefaultResourceConfig.FEATURE_DISABLE_WADL, true);
                // Only the declared version is mapped; the real host also answers the same
                // resources under the version name latest.
                handler.addServlet(new ServletHolder(new ServletContainer(config)),
                        "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/*");
            }
            serveWebModules(modules, key, descriptor, plugin);
        }
        handler.addFilter(new org.eclipse.jetty.servlet.FilterHolder(new RequestFilter()), "/*",
                java.util.EnumSet.of(javax.servlet.DispatcherType.REQUEST));
        server.setHandler(handler);
        server.start();

        for (Map.Entry<String, ClassPathXmlApplicationContext> plugin : contexts.entrySet())
        {
            events.publish(new PluginEnabledEvent(plugins.getPlugin(plugin.getKey())));
        }
        for (ClassPathXmlApplicationContext plugin : contexts.values())
        {
            for (LifecycleAware component : plugin.getBeansOfType(LifecycleAware.class).values())
            {
                component.onStart();
            }
        }
        return new HostMain(contexts, server);
    }

    /** One instance of each of the host's own services: the stand-ins' concrete service classes. */
    private static Set<Object> hostServices() throws Exception
    {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new RegexPatternTypeFilter(Pattern.compile(SERVICE_NAMES)));
        Set<Object> services = new HashSet<Object>();
        for (String root : HOST_PACKAGES)
        {
            for (BeanDefinition candidate : scanner.findCandidateComponents(root))
            {
                Class<?> type = Class.forName(candidate.getBeanClassName());
                for (java.lang.reflect.Constructor<?> constructor : type.getConstructors())
                {
                    if (constructor.getParameterTypes().length == 0 && type.getEnclosingClass() == null)
                    {
                        services.add(constructor.newInstance());
                    }
                }
            }
        }
        return services;
    }

    /**
     * The agile add-on, installed at the host's version, serving its beans and OSGi services; the host's data
     * and the add-on's sprints come from the JSON file that the setting host.data names, if any.
     */
    private static void installAgile(InMemoryPluginAccessor plugins) throws Exception
    {
        SprintIssueService sprints = new SprintIssueService();
        com.atlassian.jira.HostData.load(System.getProperty("host.data"), sprints);
        String agile = "com.pyxis.greenhopper.jira";
        plugins.install(agile, System.getProperty("agile.version", "7.2.0"));
        LexoRankManager lexoRankManager = new LexoRankManager();
        plugins.registerBean(agile, "lexoRankManagerImpl", lexoRankManager);
        plugins.registerBean(agile, "jpoRankServiceImpl", new JpoRankService(lexoRankManager));
        plugins.registerBean(agile, "projectServiceImpl", new ProjectService());
        for (Object service : new Object[] {new GreenHopperLicenseManager(), new ManagedIssueTypesService(),
                new ManagedCustomFieldsService(), new EpicService(), sprints})
        {
            plugins.registerService(service.getClass().getName(), service);
        }
    }

    /** The endpoints and providers in the packages (or the one class an entry names): their Spring beans, or the classes if not beans. */
    private static DefaultResourceConfig resources(ClassPathXmlApplicationContext plugin, NodeList packages)
            throws ClassNotFoundException
    {
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Path.class));
        scanner.addIncludeFilter(new AnnotationTypeFilter(Provider.class));
        DefaultResourceConfig config = new DefaultResourceConfig();
        Set<String> paths = new HashSet<String>();
        Set<Class<?>> types = new HashSet<Class<?>>();
        for (int i = 0; i < packages.getLength(); i++)
        {
            String name = packages.item(i).getTextContent().trim();
            for (BeanDefinition candidate : ClassUtils.isPresent(name, null) ? java.util.Collections.<BeanDefinition>singleton(
                    new org.springframework.beans.factory.support.RootBeanDefinition(name)) : scanner.findCandidateComponents(name))
            {
                Class<?> type = Class.forName(candidate.getBeanClassName());
                if (!types.add(type))
                {
                    continue;
                }
                Path path = type.getAnnotation(Path.class);
                if (path != null && !paths.add(path.value().replaceAll("^/|/$", ""))
                        || !paths.add(mappedException(type)))
                {
                    System.out.println("Path or mapped exception is taken; not used: " + type.getName());
                    continue;
                }
                Map<String, ?> beans = plugin.getBeansOfType(type);
                if (beans.isEmpty())
                {
                    config.getClasses().add(type);
                }
                else
                {
                    config.getSingletons().addAll(beans.values());
                }
            }
        }
        return config;
    }

    /** For an exception mapper, the exception type it maps (the first mapper of a type keeps it); otherwise a key of its own. */
    private static String mappedException(Class<?> type)
    {
        for (Type face : type.getGenericInterfaces())
        {
            if (face instanceof java.lang.reflect.ParameterizedType
                    && ((java.lang.reflect.ParameterizedType) face).getRawType() == javax.ws.rs.ext.ExceptionMapper.class)
            {
                return "exception " + ((java.lang.reflect.ParameterizedType) face).getActualTypeArguments()[0];
            }
        }
        return type.getName();
    }

    /**
     * The plug-in's web actions at /secure/&lt;alias&gt;.jspa and its web resources' data providers at
     * /webresource-data/&lt;plugin key&gt;:&lt;web-resource key&gt;.&lt;data key&gt;.
     */
    private static void serveWebModules(WebModuleServlet modules, String key, Element descriptor,
            ClassPathXmlApplicationContext plugin)
    {
        NodeList actions = descriptor.getElementsByTagName("action");
        for (int i = 0; i < actions.getLength(); i++)
        {
            Element action = (Element) actions.item(i);
            modules.serve("/secure/" + action.getAttribute("alias") + ".jspa", plugin, action.getAttribute("name"));
        }
        NodeList resources = descriptor.getElementsByTagName("web-resource");
        for (int i = 0; i < resources.getLength(); i++)
        {
            Element resource = (Element) resources.item(i);
            NodeList data = resource.getElementsByTagName("data");
            for (int j = 0; j < data.getLength(); j++)
            {
                Element provider = (Element) data.item(j);
                // The real host writes this data into the page that requires the web resource
                // rather than serving it at a URL of its own.
                modules.serve("/webresource-data/" + key + ":" + resource.getAttribute("key") + "." + provider.getAttribute("key"),
                        plugin, provider.getAttribute("class"));
            }
        }
    }

    /**
     * Creates the module of the path per request, autowired by constructor from its plug-in's context: a web action
     * gets the request's parameters through its setters, runs execute() and answers its result name; a data provider
     * answers its JSON.
     */
    static class WebModuleServlet extends javax.servlet.http.HttpServlet
    {
        private final Map<String, ClassPathXmlApplicationContext> plugins = new HashMap<String, ClassPathXmlApplicationContext>();
        private final Map<String, String> types = new HashMap<String, String>();

        void serve(String path, ClassPathXmlApplicationContext plugin, String type)
        {
            plugins.put(path, plugin);
            types.put(path, type);
        }

        @Override
        protected void doGet(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
                throws javax.servlet.ServletException, java.io.IOException
        {
            String path = request.getRequestURI();
            if (!types.containsKey(path))
            {
                response.sendError(404);
                return;
            }
            try
            {
                Object module = plugins.get(path).getAutowireCapableBeanFactory().autowire(Class.forName(types.get(path)),
                        org.springframework.beans.factory.config.AutowireCapableBeanFactory.AUTOWIRE_CONSTRUCTOR, false);
                if (module instanceof com.atlassian.jira.web.action.JiraWebActionSupport)
                {
                    new org.springframework.web.bind.ServletRequestDataBinder(module).bind(request);
                    response.getWriter().write(((com.atlassian.jira.web.action.JiraWebActionSupport) module).execute());
                }
                else
                {
                    response.setContentType(MediaType.APPLICATION_JSON);
                    ((com.atlassian.webresource.api.data.WebResourceDataProvider) module).get().write(response.getWriter());
                }
            }
            catch (Exception e)
            {
                throw new javax.servlet.ServletException(e);
            }
        }
    }

    private static String text(Element element, String tag)
    {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** The host's request filter: records the request being served for the host's request variables. */
    static class RequestFilter implements javax.servlet.Filter
    {
        @Override
        public void init(javax.servlet.FilterConfig config)
        {
        }

        @Override
        public void doFilter(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response,
                javax.servlet.FilterChain chain) throws java.io.IOException, javax.servlet.ServletException
        {
            com.atlassian.jira.web.HttpServletVariables.setHttpRequest((javax.servlet.http.HttpServletRequest) request);
            try
            {
                chain.doFilter(request, response);
            }
            finally
            {
                com.atlassian.jira.web.HttpServletVariables.setHttpRequest(null);
            }
        }

        @Override
        public void destroy()
        {
        }
    }

    /** The host's own JSON support for plain values (numbers, booleans, lists) that the plug-in's own provider does not take. */
    @Provider
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    static class HostJsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object>
    {
        private final Gson gson = new Gson();

        private static boolean handles(Class<?> type)
        {
            return Number.class.isAssignableFrom(type) || type == Boolean.class
                    || java.util.Collection.class.isAssignableFrom(type)
                    && (type.getName().startsWith("java.") || type.getName().startsWith("com.google.common."));
        }

        @Override
        public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
        {
            return handles(type);
        }

        @Override
        public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                MultivaluedMap<String, String> headers, InputStream entityStream)
        {
            return gson.fromJson(new InputStreamReader(entityStream, java.nio.charset.StandardCharsets.UTF_8), genericType);
        }

        @Override
        public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
        {
            return handles(type);
        }

        @Override
        public long getSize(Object value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType)
        {
            return -1;
        }

        @Override
        public void writeTo(Object value, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                MultivaluedMap<String, Object> headers, OutputStream entityStream) throws java.io.IOException
        {
            OutputStreamWriter writer = new OutputStreamWriter(entityStream, java.nio.charset.StandardCharsets.UTF_8);
            gson.toJson(value, writer);
            writer.flush();
        }
    }
}
