/*
 * Each constant holds its cache file suffix, which toString returns so constants concatenate
 * straight into file names.
 */
package app.lottie.cache;

/** File extensions used for cached files. */
public enum CacheFormat {

    JSON(".json"),

    ZIP(".zip"),

    GZIP(".gz");

    public final String extension;

    CacheFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
