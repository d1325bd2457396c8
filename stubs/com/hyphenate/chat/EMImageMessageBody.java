package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): a picture
 * message body. The in-memory client uploads nothing, so the body keeps where the picture lies.
 */
public class EMImageMessageBody extends EMMessageBody {

    private final Uri mLocalUri;

    EMImageMessageBody(Uri localUri) {
        mLocalUri = localUri;
    }

    /** A file the camera app wrote, or the gallery's address for the picture picked. */
    public Uri getLocalUri() {
        return mLocalUri;
    }
}
