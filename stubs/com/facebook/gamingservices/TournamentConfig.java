/* Stand-in for the Facebook SDK's TournamentConfig (gaming services, not served): keeps the title and payload given
   to its builder. */
package com.facebook.gamingservices;

public class TournamentConfig {
    private final String title;
    private final String payload;

    private TournamentConfig(String title, String payload) {
        this.title = title;
        this.payload = payload;
    }

    public static class Builder {
        private String title;
        private String payload;

        public Builder setTournamentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTournamentPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public TournamentConfig build() {
            return new TournamentConfig(title, payload);
        }
    }
}
