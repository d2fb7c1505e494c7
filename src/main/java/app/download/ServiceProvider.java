package app.download;

/**
 * Something that hands download callbacks their service (DownloadServiceHolder).
 */
public interface ServiceProvider {
}
