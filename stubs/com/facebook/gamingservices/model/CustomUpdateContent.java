/* Stand-in for the Facebook SDK's CustomUpdateContent (gaming services, not served): keeps the context, text, image,
   call-to-action and data given to its builder; toParameters() gives them as the stand-in CustomUpdate's Graph
   parameters (context_token_id, text, cta, data: default texts only; the image is kept, not sent). */
package com.facebook.gamingservices.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.gamingservices.GamingContext;

public class CustomUpdateContent {
    private final GamingContext context;
    private final CustomUpdateLocalizedText text;
    private final Bitmap image;
    private final CustomUpdateLocalizedText cta;
    private final String data;

    private CustomUpdateContent(Builder builder) {
        this.context = builder.context;
        this.text = builder.text;
        this.image = builder.image;
        this.cta = builder.cta;
        this.data = builder.data;
    }

    public Bundle toParameters() {
        Bundle params = new Bundle();
        params.putString("context_token_id", context.getContextID());
        params.putString("text", text.defaultText);
        if (cta != null) {
            params.putString("cta", cta.defaultText);
        }
        if (data != null) {
            params.putString("data", data);
        }
        return params;
    }

    public static class Builder {
        private final GamingContext context;
        private final CustomUpdateLocalizedText text;
        private final Bitmap image;
        private CustomUpdateLocalizedText cta;
        private String data;

        public Builder(GamingContext context, CustomUpdateLocalizedText text, Bitmap image) {
            this.context = context;
            this.text = text;
            this.image = image;
        }

        public Builder setCta(CustomUpdateLocalizedText cta) {
            this.cta = cta;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public CustomUpdateContent build() {
            return new CustomUpdateContent(this);
        }
    }
}
