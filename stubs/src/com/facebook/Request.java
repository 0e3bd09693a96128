// Stand-in for the Facebook SDK 3.x Request (sign-in is not rebuilt): answers "/me" and the friends
// query from a local account file, {"id", "name", "friends": [{"uid", "name"}]}, at the path of the
// system property facebook.account (default stubs/facebook-account.json). Callbacks come later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

public class Request {
    private final String graphPath;
    private final Callback callback;

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /**
     * Session, parameters and HTTP method are ignored in this stub, unlike the SDK, which sends
     * them with the Graph API request.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "/me", null, HttpMethod.GET, new Callback() {
            public void onCompleted(Response response) {
                callback.onCompleted((GraphUser) response.getGraphObject(), response);
            }
        });
    }

    /**
     * Runs each request on its own here, unlike the SDK, which sends a batch as one HTTP request.
     */
    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(execute());
            }
        });
    }

    private Response execute() {
        JsonObject account;
        try (Reader reader = new FileReader(System.getProperty("facebook.account", "stubs/facebook-account.json"))) {
            account = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return new Response(null, e);
        }
        final JsonObject answer = graphPath.equals("/fql") ? new JsonObject() : account;
        if (answer != account) {
            answer.add("data", account.get("friends"));
        }
        return new Response(new GraphUser() {
            public Object getProperty(String propertyName) {
                return answer.get(propertyName);
            }

            public String getId() {
                return answer.get("id").getAsString();
            }

            public String getName() {
                return answer.get("name").getAsString();
            }
        }, null);
    }
}
