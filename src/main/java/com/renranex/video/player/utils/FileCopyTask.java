/*
 * Moves one file into a destination folder as a Runnable. It creates the folder if needed, copies
 * the bytes through file channels, deletes the source and broadcasts media-scan intents for both
 * paths. The given executor is shut down on every exit, whether the move succeeds, the source is
 * missing or the copy fails.
 */
package com.renranex.video.player.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;

public final class FileCopyTask implements Runnable {
    public final File destDir;
    public final File sourceFile;
    public final boolean deleteSource;
    public final Context context;
    public final ExecutorService executor;

    public FileCopyTask(File destFolder, File sourceFile, Context context, ExecutorService executorService) {
        this.destDir = destFolder;
        this.sourceFile = sourceFile;
        // This constructor always sets false, so the source is deleted after every successful
        // copy.
        this.deleteSource = false;
        this.context = context;
        this.executor = executorService;
    }

    @Override
    public void run() {
        File destFolder = this.destDir;
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }

        File destFile = new File(destFolder, this.sourceFile.getName());
        if (this.sourceFile.exists()) {
            try (FileChannel destChannel = (new FileOutputStream(destFile)).getChannel()) {
                try (FileChannel sourceChannelIn = (new FileInputStream(this.sourceFile)).getChannel()) {
                    long size = sourceChannelIn.size();
                    long position = 0L;
                    // transferTo may move fewer bytes than requested, so the loop resumes from the
                    // new position; for example, a 10 MB file copied as 8 MB and then 2 MB ends
                    // with position equal to size.
                    while (position < size) {
                        long transferred = sourceChannelIn.transferTo(position, size - position, destChannel);
                        // A count of zero or less would never advance position, so the copy ends
                        // with an error instead of looping forever.
                        if (transferred <= 0L) {
                            throw new IOException("Incomplete copy");
                        }
                        position += transferred;
                    }
                    sourceChannelIn.close();

                    // The source is removed unless the flag is set, so the copy acts as a move
                    if (!this.deleteSource) {
                        this.sourceFile.delete();
                    }

                    // The scans let the media store drop the moved source and index the new
                    // destination file.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(this.sourceFile));
                    this.context.sendBroadcast(intent);
                    Intent destIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    destIntent.setData(Uri.fromFile(destFile));
                    this.context.sendBroadcast(destIntent);
                }
            } catch (FileNotFoundException e) {
                // Rethrown unchecked after the executor is shut down.
                this.executor.shutdown();
                throw new RuntimeException(e);
            } catch (IOException e) {
                // Every other IOException, including the incomplete-copy error from the loop, is
                // handled the same way.
                this.executor.shutdown();
                throw new RuntimeException(e);
            }
        }
        // Reached after a successful move or when the source does not exist; in the second case
        // nothing is copied and no broadcast is sent.
        this.executor.shutdown();
    }
}
