// Stand-in for the Facebook SDK 3.x GraphObject.
package com.facebook.model;

public interface GraphObject {
    Object getProperty(String propertyName);
}
