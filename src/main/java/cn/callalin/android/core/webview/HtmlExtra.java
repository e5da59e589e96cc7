/*
 * Serializable holder of the URL that a WebViewFragment loads, built through its Builder so it can
 * travel in fragment arguments.
 */
package cn.callalin.android.core.webview;

import java.io.Serializable;

/**
 * What WebViewFragment shows.
 */
public class HtmlExtra implements Serializable {
    private final String url;

    private HtmlExtra(Builder builder) {
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A builder with no setUrl call gives a null url, and WebViewFragment then loads nothing.
         */
        public HtmlExtra build() {
            return new HtmlExtra(this);
        }
    }
}
