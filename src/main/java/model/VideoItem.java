package model;

/**
 * An online link record, kept as Gson JSON in the SharedPreferences "DLinkInfo" under the last
 * segment of the link (also named linkinfo./media./models./videos.VideoItem). The fields are the
 * union of what the player, the download service and the online history list write and read;
 * several of them carry the same datum under different names:
 * <ul>
 * <li>title: name, title, videoName (and nameExtension / extension for its file extension)</li>
 * <li>stream URL to play: path, videoPath</li>
 * <li>deep link / download link: link, url, videoLink, downloadLink</li>
 * <li>downloaded local file: filePath, downloadedPath, localPath</li>
 * <li>poster image: poster, thumbnail</li>
 * <li>length text: duration, length; size text: fileSize; counter: the row's counter text</li>
 * </ul>
 */
public class VideoItem {
    public String name;
    public String title;
    public String videoName;
    public String nameExtension;
    public String extension;
    public String path;
    public String videoPath;
    public String link;
    public String url;
    public String videoLink;
    public String downloadLink;
    public String filePath;
    public String downloadedPath;
    public String localPath;
    public String poster;
    public String thumbnail;
    public String duration;
    public String length;
    public String fileSize;
    public String counter;
    public String subtitle;
}
