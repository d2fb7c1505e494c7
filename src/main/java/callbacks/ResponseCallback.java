package callbacks;

import com.renranex.video.player.models.DataModel;

/**
 * Receives the online video record resolved from a link or code; null when it could not be
 * resolved.
 */
public interface ResponseCallback {
    void onResult(DataModel dataModel);
}
