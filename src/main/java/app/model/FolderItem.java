package app.model;

/**
 * One video folder (a MediaStore bucket) in the folder list: its display name, the path of the
 * first video found in it, and the bucket id used to query its videos.
 */
public class FolderItem {
    public String name;
    public String path;
    public String bucketId;
}
