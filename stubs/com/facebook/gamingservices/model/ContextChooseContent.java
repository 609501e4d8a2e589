/* Stand-in for the Facebook SDK's ContextChooseContent (gaming services, not served): keeps the filters given to its
   builder. */
package com.facebook.gamingservices.model;

import java.util.ArrayList;
import java.util.List;

public class ContextChooseContent {
    private final List<String> filters;

    private ContextChooseContent(List<String> filters) {
        this.filters = filters;
    }

    public static class Builder {
        private List<String> filters;

        public Builder setFilters(List<String> filters) {
            this.filters = filters == null ? null : new ArrayList<String>(filters);
            return this;
        }

        public ContextChooseContent build() {
            return new ContextChooseContent(filters);
        }
    }
}
