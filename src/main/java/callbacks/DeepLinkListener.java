package callbacks;

import android.net.Uri;

/**
 * Receives a resolved deep link: the link and its description (the video code or title it
 * carries); both are null when the link could not be resolved.
 */
public interface DeepLinkListener {
    void onResult(Uri uri, String description);
}
