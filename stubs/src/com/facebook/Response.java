// Stand-in for the Facebook SDK 3.x Response: the answer's graph object, or the error that kept it from being read.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final GraphObject graphObject;
    private final Exception error;

    Response(GraphObject graphObject, Exception error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    public Exception getError() {
        return error;
    }
}
