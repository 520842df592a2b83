/*
 * Static wrappers around ContentInfo.Builder, a platform type from API 31. newBuilder starts a
 * builder for a clip and source, and each apply method sets one value on that builder in place, so
 * every apply call must come before its build.
 */
package app.profile;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** The platform's ContentInfo.Builder calls that Holder's content roles make. */
public final class ContentBuilders {
    private ContentBuilders() {
    }

    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void applyExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static void applyLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void applyFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }
}
