/* Stand-in for the Facebook SDK's Tournament (gaming services, not served): a plain record of a tournament; Gson
   fills its fields by name (identifier, title, payload, expiration). */
package com.facebook.gamingservices;

public class Tournament {
    public String identifier;
    public String title;
    public String payload;
    public String expiration;

    public Tournament(String identifier, String title, String payload, String expiration) {
        this.identifier = identifier;
        this.title = title;
        this.payload = payload;
        this.expiration = expiration;
    }

    public String getExpiration() {
        return expiration;
    }
}
