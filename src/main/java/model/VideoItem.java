package model;

/**
 * An online link record, kept as Gson JSON in the SharedPreferences "DLinkInfo" under the last
 * segment of the link (also named linkinfo./media./models./videos.VideoItem). The player writes
 * it when a link first plays (VPlayerTask) and the download service adds the downloaded file; the
 * stream history list, its row menu and the player read it:
 * <ul>
 * <li>name, nameExtension: the title and its file extension (no name for a typed stream)</li>
 * <li>path: the stream URL to play</li>
 * <li>link, downloadLink: the deep link, or the stream URL when there is none</li>
 * <li>filePath: the downloaded local file, once downloaded</li>
 * <li>poster: the poster image; duration and fileSize: the length and size texts</li>
 * </ul>
 */
public class VideoItem {
    public String name;
    public String nameExtension;
    public String path;
    public String link;
    public String downloadLink;
    public String filePath;
    public String poster;
    public String duration;
    public String fileSize;
    public String subtitle;
}
