/*
 * Wraps blocking uploads in RxJava observables. Each observable runs its uploads only when
 * subscribed, on the subscriber's chosen thread, and emits its result once. Both entry points rely
 * on upLoad, which streams the file in one POST and parses the JSON reply.
 */
package com.galmetra.android.defaults.app.utils;

import com.google.gson.Gson;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Uploads files to the platform server: one POST a file, its bytes as the body, its name in the
 * query; the server answers the file's FileUploadResult.
 */
public class FileUploadUtil {

    public static Observable<List<FileUploadResult>> upLoadPhotoWallGetFileResultList(final ArrayList<String> paths,
            final boolean system) {
        // Files are sent one after another in list order, and an empty list emits an empty result.
        // If one upload throws, the observable errors and no list is emitted, and earlier uploads
        // are not undone.
        return Observable.fromCallable(new Callable<List<FileUploadResult>>() {
            @Override
            public List<FileUploadResult> call() throws Exception {
                List<FileUploadResult> results = new ArrayList<FileUploadResult>();
                for (String path : paths) {
                    results.add(upLoad(path, system));
                }
                return results;
            }
        });
    }

    public static Observable<FileUploadResult> upLoadVideoGetFileResult(final String path) {
        return Observable.fromCallable(new Callable<FileUploadResult>() {
            @Override
            public FileUploadResult call() throws Exception {
                // The system flag is always false here.
                return upLoad(path, false);
            }
        });
    }

    public static FileUploadResult upLoad(String path, boolean system) throws IOException {
        File file = new File(path);
        URL url = new URL("http://" + AppEnvConstants.host + "/upload?name="
                + URLEncoder.encode(file.getName(), "UTF-8") + "&system=" + system);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Setting the exact body size up front lets the body stream without being held in memory.
        // The bytes written must then match file.length().
        connection.setFixedLengthStreamingMode(file.length());
        InputStream in = new FileInputStream(file);
        OutputStream out = connection.getOutputStream();
        try {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of file.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        // Any status other than 200, including other 2xx codes, becomes an IOException.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("upload failed: HTTP " + connection.getResponseCode());
        }
        InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        try {
            return new Gson().fromJson(reader, FileUploadResult.class);
        } finally {
            reader.close();
        }
    }
}
