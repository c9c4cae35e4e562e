/*
 * Handles the open-file button of the download-complete dialog. It turns the saved file into a
 * content URI under the file provider's configured roots, then asks the system to view it with the
 * response's MIME type. The URI is assembled by hand from the strategy's root map. Because of
 * that, the root matching, relative path and encoding below decide exactly what the viewer
 * receives.
 */
package app.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;


import app.corecontent.SimplePathStrategy;
import app.metrics.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/** Opens a downloaded file through the app's file provider. */
public final class FileOpenClickListener implements DialogInterface.OnClickListener {
    public final File file;
    public final String mimeType;
    public final PhrJavascriptBridge bridge;

    public FileOpenClickListener(PhrJavascriptBridge bridge, File file, String mimeType) {
        this.bridge = bridge;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = this.file;
        Context context = this.bridge.context;
        SimplePathStrategy strategy = SimplePathStrategy.forAuthority(context, "jp.co.zaldalio.WithWellness.fileprovider");
        String canonicalPath;
        try {
            // The canonical form resolves symlinks and "..", so the prefix test below compares the
            // file's real location.
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        // Pick the configured root with the longest path that contains the file.
        Map.Entry entry = null;
        for (Map.Entry candidate : (Set<Map.Entry>) strategy.roots.entrySet()) {
            String path = ((File) candidate.getValue()).getPath();
            // Example: with roots "downloads" at /storage/emulated/0/Download and "root" at /, the
            // file /storage/emulated/0/Download/a b.pdf matches both roots, and the longer
            // "downloads" root wins.
            if (canonicalPath.startsWith(path) && (entry == null || path.length() > ((File) entry.getValue()).getPath().length())) {
                entry = candidate;
            }
        }
        if (entry == null) {
            throw new IllegalArgumentException(StringUtils.concat("Failed to find configured root that contains ", canonicalPath));
        }
        String rootPath = ((File) entry.getValue()).getPath();
        int start;
        if (rootPath.endsWith("/")) {
            start = rootPath.length();
        } else {
            // The extra 1 skips the separator after the root, so the example yields "a b.pdf". A
            // root such as "/" already ends in the separator, so nothing extra is skipped.
            start = rootPath.length() + 1;
        }
        String relativePath = canonicalPath.substring(start);
        StringBuilder sb = new StringBuilder();
        sb.append(Uri.encode((String) entry.getKey()));
        sb.append('/');
        // The root name and the relative path are encoded separately, and "/" is kept in the path.
        // For the example this gives "downloads/a%20b.pdf".
        sb.append(Uri.encode(relativePath, "/"));
        String encodedPath = sb.toString();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(strategy.authority);
        builder.encodedPath(encodedPath);
        Uri uri = builder.build();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, this.mimeType);
        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the viewing app read the
        // content URI.
        intent.addFlags(1);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app views this type: the dialog just closes.
        }
        // The dialog is dismissed whether or not a viewer was found.
        dialogInterface.dismiss();
    }
}
