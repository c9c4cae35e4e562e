/*
 * Builds the table of a file provider's roots. forAuthority finds the provider registered under
 * the authority and opens its FILE_PROVIDER_PATHS XML meta-data. It then maps each recognised
 * element's name attribute to a canonical directory. Callers read the authority and the filled
 * roots map directly as public fields.
 */
package app.corecontent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A file provider's authority and its roots by name, read from the provider's paths file. */
public final class SimplePathStrategy {
    public final String authority;
    /**
     * Raw map from the name attribute to a canonical File. The key is null for an element with no
     * name, and a repeated name keeps the last element's directory.
     */
    public final HashMap roots = new HashMap();

    public SimplePathStrategy(String authority) {
        this.authority = authority;
    }

    public static SimplePathStrategy forAuthority(Context context, String authority) {
        SimplePathStrategy strategy = new SimplePathStrategy(authority);
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        // Try-with-resources accepts a null resource, so the check below is what turns missing
        // meta-data into an IllegalArgumentException.
        try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS")) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                File base;
                switch (parser.getName()) {
                    case "root-path": base = new File("/"); break;
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    case "external-path": base = Environment.getExternalStorageDirectory(); break;
                    // getExternalFilesDir and getExternalCacheDir can return null. That leaves
                    // base null, as an unknown tag does, and the element is skipped.
                    case "external-files-path": base = context.getExternalFilesDir(null); break;
                    case "external-cache-path": base = context.getExternalCacheDir(); break;
                    default: base = null;
                }
                if (base != null) {
                    String path = parser.getAttributeValue(null, "path");
                    // Without a path attribute the root is the base directory itself. An
                    // IOException from getCanonicalFile is rethrown below as
                    // IllegalArgumentException.
                    strategy.roots.put(parser.getAttributeValue(null, "name"), new File(base, path == null ? "" : path).getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return strategy;
    }
}
