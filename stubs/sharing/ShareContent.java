package sharing;

import android.net.Uri;

/** Stand-in for the social network SDK's share content: a text and a link. */
public final class ShareContent {

    public static final class Builder {

        private String text;

        private Uri contentUrl;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareContent build() {
            return new ShareContent(text, contentUrl);
        }
    }

    private final String text;

    private final Uri contentUrl;

    private ShareContent(String text, Uri contentUrl) {
        this.text = text;
        this.contentUrl = contentUrl;
    }

    public String getText() {
        return text;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
