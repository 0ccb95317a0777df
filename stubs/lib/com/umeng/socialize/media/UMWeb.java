// Stand-in for Umeng Share's UMWeb: the link to share, with title and description.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title, description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The platform share sheet takes text only, so the thumbnail is not sent. */
    public void setThumb(UMImage thumb) {
    }
}
