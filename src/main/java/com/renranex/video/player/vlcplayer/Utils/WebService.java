/*
 * Serves files over plain HTTP from a background socket. onStartCommand calls startServer, which
 * binds the listening socket once and starts a daemon thread that accepts connections and hands
 * each one to a cached thread pool running serve. serve parses one request, maps its path to a
 * file, checks that the file lies on a storage volume and exists, then sendFile writes the headers
 * and the chosen byte range. serverSocket and workers are shared by startServer and onDestroy,
 * both synchronized; closing the socket in onDestroy ends the accept loop.
 */
package com.renranex.video.player.vlcplayer.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.storage.StorageManager;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.AppLogger;

/**
 * The local HTTP file server a Cast receiver fetches videos and thumbnails from:
 * http://&lt;device IP&gt;:8080/&lt;path under the shared storage root&gt; (the callers strip
 * "/storage/emulated/0/" from a file path to build the URL; a path they cannot strip stays
 * absolute, "//&lt;absolute path&gt;"). GET and HEAD, with byte ranges so the
 * receiver can seek. It runs from the first start until the service is stopped; only files on
 * the shared storage volumes are served.
 */
public class WebService extends Service {
    public static final int PORT = 8080;
    private static final String TAG = "WebService";

    private ServerSocket serverSocket;
    private ExecutorService workers;
    private File root;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // If the process is killed, the system does not restart the service, so the server stays
        // down until it is started again.
        return START_NOT_STICKY;
    }

    private synchronized void startServer() {
        // Repeated start commands reuse the running server instead of binding the port a second
        // time.
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        root = Environment.getExternalStorageDirectory();
        workers = Executors.newCachedThreadPool();
        try {
            ServerSocket socket = new ServerSocket();
            // Lets the port be bound again right after an earlier socket closed, even while old
            // connections linger in TIME_WAIT.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT));
            serverSocket = socket;
        } catch (IOException e) {
            AppLogger.log(TAG, "Cannot listen on port " + PORT + ": " + e);
            // With no listening socket no task would ever be queued, so the pool is released at
            // once.
            workers.shutdown();
            return;
        }
        // The loop keeps its own reference to the socket, because onDestroy sets the field to
        // null.
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        final Socket client = listening.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        });
                    } catch (IOException e) {
                        // Closed by onDestroy, or a failed accept: the loop condition decides.
                    }
                }
            }
        }, TAG);
        // As a daemon, this thread alone does not keep the process's JVM alive.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (serverSocket != null) {
            try {
                // Closing makes the blocked accept throw, and the loop's closed check then ends
                // it.
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
        if (workers != null) {
            // Also interrupts workers that are still serving requests.
            workers.shutdownNow();
        }
    }

    private void serve(Socket client) {
        // Handles one request per connection: the socket is closed on every exit, matching the
        // Connection: close header each response sends.
        try (Socket socket = client) {
            // A client that sends nothing for 30 s makes the read throw, which ends the request
            // through the IOException handler.
            socket.setSoTimeout(30000);
            // ISO-8859-1 maps each byte to one char, so header bytes are read without decoding
            // errors.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Headers end at the blank line; only Range is kept, and a later Range line replaces
            // an earlier one.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            OutputStream out = socket.getOutputStream();
            // For example, "GET /Movies/a.mp4 HTTP/1.1" gives the method GET and the path
            // /Movies/a.mp4.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                sendStatus(out, 400, "Bad Request");
                return;
            }
            String method = parts[0];
            boolean head = method.equals("HEAD");
            if (!head && !method.equals("GET")) {
                sendStatus(out, 405, "Method Not Allowed");
                return;
            }
            String path = parts[1];
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            try {
                // Plus signs are escaped first so URLDecoder keeps them literal instead of turning
                // them into spaces: /a+b.mp4 stays a+b.mp4. A malformed percent escape throws and
                // gets a 400.
                path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            } catch (IllegalArgumentException e) {
                sendStatus(out, 400, "Bad Request");
                return;
            }
            // A path the caller could not strip "/storage/emulated/0/" from (a storage root under
            // another path) comes whole after the URL's slash: "//<absolute path>".
            File file = path.startsWith("//") ? new File(path.substring(1)) : new File(root, path);
            // Only files on a shared storage volume are served, never the app's private data.
            StorageManager storage = (StorageManager) getSystemService(STORAGE_SERVICE);
            // The canonical path resolves .. segments and symbolic links first, so the volume
            // check applies to where the file really is; a file on no volume gets 403 before its
            // existence is checked.
            if (storage.getStorageVolume(file.getCanonicalFile()) == null) {
                sendStatus(out, 403, "Forbidden");
                return;
            }
            // Directories, missing files and unreadable files all get 404.
            if (!file.isFile() || !file.canRead()) {
                sendStatus(out, 404, "Not Found");
                return;
            }
            sendFile(out, file, range, head);
        } catch (IOException e) {
            AppLogger.log(TAG, "Request failed: " + e);
        }
    }

    private static void sendStatus(OutputStream out, int code, String text) throws IOException {
        // The body is ASCII, so its char count equals its byte count for Content-Length.
        String body = code + " " + text;
        String response = "HTTP/1.1 " + code + " " + text + "\r\n"
                + "Content-Type: text/plain\r\n"
                + "Content-Length: " + body.length() + "\r\n"
                + "Connection: close\r\n\r\n" + body;
        out.write(response.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static void sendFile(OutputStream out, File file, String range, boolean head) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        // Only a single bytes range is honoured; a list of ranges or another unit gets the whole
        // file with 200. With a 1000-byte file, bytes=0-499 sends bytes 0 to 499, bytes=500- sends
        // 500 to 999, and bytes=-200 sends the last 200, 800 to 999.
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String spec = range.substring(6).trim();
            int dash = spec.indexOf('-');
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    // A suffix longer than the file starts at 0: bytes=-2000 on a 1000-byte file
                    // sends all of it.
                    start = Math.max(0, length - suffix);
                } else if (dash > 0) {
                    start = Long.parseLong(spec.substring(0, dash));
                    if (dash < spec.length() - 1) {
                        // An end past the file is cut to the last byte.
                        end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                    }
                }
                partial = true;
            } catch (NumberFormatException ignored) {
                // An unreadable range is ignored: the whole file is sent.
            }
            // A start at or past the end, such as bytes=1000- on 1000 bytes or any range on an
            // empty file, gets 416 with the full length.
            if (partial && (start >= length || start > end)) {
                String response = "HTTP/1.1 416 Range Not Satisfiable\r\n"
                        + "Content-Range: bytes */" + length + "\r\n"
                        + "Content-Length: 0\r\nConnection: close\r\n\r\n";
                out.write(response.getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
        }
        // count includes both ends; an empty file with no range has end -1, so count is 0.
        long count = end - start + 1;
        StringBuilder headers = new StringBuilder();
        headers.append(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Content-Type: ").append(mimeType(file)).append("\r\n");
        headers.append("Content-Length: ").append(count).append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        // Lets scripts from any origin read the response, which a receiver page loaded from
        // another origin needs.
        headers.append("Access-Control-Allow-Origin: *\r\n");
        if (partial) {
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
        // HEAD gets the same headers, including Content-Length, but no body.
        if (!head) {
            try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
                input.seek(start);
                byte[] buffer = new byte[64 * 1024];
                long remaining = count;
                while (remaining > 0) {
                    // Each read is capped at 64 KiB or at what remains, so the int cast cannot
                    // overflow; reaching end of file early stops the loop.
                    int read = input.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    remaining -= read;
                }
            }
        }
        out.flush();
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Lower-cased with a fixed locale so MP4 and mp4 match alike; a name with no dot has an
        // empty extension.
        String extension = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // The fallback table is used only when the system map has no type; any other extension is
        // sent as application/octet-stream.
        if (type == null) {
            switch (extension) {
                case "mp4":
                case "m4v":
                    return "video/mp4";
                case "mkv":
                    return "video/x-matroska";
                case "webm":
                    return "video/webm";
                case "jpg":
                case "jpeg":
                    return "image/jpeg";
                case "png":
                    return "image/png";
                default:
                    return "application/octet-stream";
            }
        }
        return type;
    }
}
