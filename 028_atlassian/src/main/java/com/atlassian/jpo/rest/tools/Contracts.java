package com.atlassian.jpo.rest.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;

/**
 * Helpers that compare REST entities against JSON contract files read from the classpath.
 */
public class Contracts {

    /**
     * The GSON instance used internally.
     */
    private static final Gson GSON = new Gson();

    /**
     * The path resolves against this class's package unless it starts with "/".
     */
    public static <T> T fromContract(String path, Class<T> clazz) throws IOException {
        String input = read(path);
        return GSON.fromJson(input, clazz);
    }

    /**
     * Asserts that the given Contract (as a classpath location) matches the entity of the given JAX-RS response. They
     * are considered matching when being json equals.
     */
    public static void assertContract(String path, Response response) throws IOException {
        Contracts.assertContract(path, response.getEntity());
    }

    /**
     * Asserts that given Contract matches the contract of the given GSON entity.
     */
    public static void assertContract(String path, Object gsonEntity) throws IOException {

        // Load contract as json
        String contract = read(path);
        // Both sides are compared as parsed JSON trees, not strings. Whitespace and the order of
        // object keys therefore do not matter, but the order of array elements does.
        JsonParser parser = new JsonParser();
        JsonElement o1 = parser.parse(contract);

        // Serialize entity
        String output = GSON.toJson(gsonEntity);
        JsonElement o2 = parser.parse(output);

        Assert.assertEquals(o1, o2);

    }

    private static String read(String path) throws IOException {
        return IOUtils.toString(Contracts.class.getResource(path), "UTF-8");
    }

}
