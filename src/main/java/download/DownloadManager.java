package download;

/**
 * Made by the player's onCreate (VPlayerActivity_2.downloadManager) and not used further: the
 * player's downloads go through DownloadService and Pump.
 */
public final class DownloadManager {
}
