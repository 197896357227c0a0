// Stand-in for AndroidVideoCache's HttpProxyCacheServer: downloads each video asked for, in the
// background, to a file in the app's cache dir named by the generator; answers that file's URL once
// it is complete, else the original URL. The oldest files go when the cache outgrows its limit.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final FileNameGenerator generator;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(Builder builder) {
        dir = new File(builder.context.getCacheDir(), "video-cache");
        dir.mkdirs();
        maxSize = builder.maxSize;
        generator = builder.generator;
    }

    public String getProxyUrl(final String url) {
        final File file = new File(dir, generator.generate(url));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, file);
                    downloading.remove(url);
                }
            }).start();
        }
        // While the file is not yet complete, this stub answers the original URL and the download
        // runs on its own thread. AndroidVideoCache instead answers at once a URL on its local
        // HTTP proxy, which streams the video while caching it.
        return url;
    }

    private void download(String url, File file) {
        File part = new File(dir, file.getName() + ".download");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            return;
        }
        part.renameTo(file);
        trim();
    }

    private synchronized void trim() {
        File[] files = dir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > maxSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static class Builder {
        private final Context context;
        private long maxSize = 512 * 1024 * 1024;
        /**
         * This stub leaves the generator null unless one is set. AndroidVideoCache's Builder
         * defaults to an MD5-based name generator.
         */
        private FileNameGenerator generator;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.generator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
