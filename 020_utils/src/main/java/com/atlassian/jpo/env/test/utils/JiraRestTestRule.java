/*
 * A JUnit method rule that runs each test unchanged, plus blocking GET and POST helpers for REST
 * calls. Each helper builds its URL as base URL + the rule's prefix + path, adds preemptive basic
 * auth when a user is given, and waits for the response. It prints the body of any 500 response to
 * stderr, then closes its own HTTP client.
 */
package com.atlassian.jpo.env.test.utils;

import com.google.common.base.Objects;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.ListenableFuture;
import com.ning.http.client.Realm;
import com.ning.http.client.Response;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.junit.rules.MethodRule;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.Statement;

/*
 * JUnit4 method rule which runs the test unchanged and provides helpers for REST calls
 * against the JIRA instance under test.
 */
public class JiraRestTestRule implements MethodRule
{
    /**
     * Read once when the class loads. Guava's firstNonNull throws if neither "baseurl" nor
     * "http.jira.url" is set.
     */
    public static final String JIRA_BASEURL = Objects.firstNonNull(System.getProperty("baseurl"),
            System.getProperty("http.jira.url"));
    
    /**
     * Prefix joined with no separator, e.g. base ".../jira" + "/rest/api/2" + "/project".
     */
    private final String url;

    private JiraRestTestRule(String url)
    {
        this.url = url;
    }

    public static JiraRestTestRule rule(String url)
    {
        return new JiraRestTestRule(url);
    }

    @Override
    public Statement apply(final Statement statement, final FrameworkMethod frameworkMethod, final Object o)
    {
        return new Statement()
        {
            @Override
            public void evaluate() throws Throwable
            {
                // No setup or teardown wraps the test.
                statement.evaluate();
            }
        };
    }

    public Response get(String path, User user) throws ExecutionException, InterruptedException
    {
        // Each call makes and closes its own client, so no connection state carries between calls.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        try
        {
            AsyncHttpClient.BoundRequestBuilder boundRequestBuilder = asyncHttpClient.prepareGet(JIRA_BASEURL + url + path);
            boundRequestBuilder = authenticate(boundRequestBuilder, user);
            ListenableFuture<Response> future = boundRequestBuilder.execute();
            // Blocks until the response arrives; request failures surface as ExecutionException.
            Response response = future.get();
            logError(response);
            return response;
        }
        finally
        {
            // Runs even when the request throws, so the client is always released.
            asyncHttpClient.close();
        }
    }

    public Response post(String path, User user, String body) throws ExecutionException, InterruptedException
    {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        try
        {
            // Sends the body as given with a JSON content type; the body is not validated.
            AsyncHttpClient.BoundRequestBuilder boundRequestBuilder = asyncHttpClient.preparePost(JIRA_BASEURL + url + path)
                    .setHeader("Content-Type", "application/json").setBody(body);
            boundRequestBuilder = authenticate(boundRequestBuilder, user);
            ListenableFuture<Response> future = boundRequestBuilder.execute();
            Response response = future.get();
            logError(response);
            return response;
        }
        finally
        {
            asyncHttpClient.close();
        }
    }

    private static void logError(Response response)
    {
        // Only status 500 is logged; every response, including other errors, is returned to the
        // caller.
        if (response.getStatusCode() == 500)
        {
            try
            {
                System.err.println(response.getResponseBody());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    private static AsyncHttpClient.BoundRequestBuilder authenticate(AsyncHttpClient.BoundRequestBuilder boundRequestBuilder, User user)
    {
        // A null user sends the request with no credentials.
        if (user != null)
        {
            Realm realm = new Realm.RealmBuilder()
                    .setPrincipal(user.getUsername())
                    .setPassword(user.getPassword())
                    .setUsePreemptiveAuth(true)
                    .setScheme(Realm.AuthScheme.BASIC).build();
            boundRequestBuilder = boundRequestBuilder.setRealm(realm);
        }
        return boundRequestBuilder;
    }
}
