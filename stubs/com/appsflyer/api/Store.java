/* Stand-in for the AppsFlyer purchase connector's Store (attribution service; not in the served SDK): the store
   whose purchases are observed. */
package com.appsflyer.api;

public enum Store {
    GOOGLE
}
