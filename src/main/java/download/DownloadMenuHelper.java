package download;

/**
 * Made by the stream history screen each time it opens a row's menu for a link that can be
 * downloaded; the menu's download entry itself is kept up to date by the screen.
 */
public final class DownloadMenuHelper {
}
