// Stand-in for Play services' connection info: extras, features, a code and filter settings.
package service;

import android.os.Bundle;

import feature.Feature;

public final class ResponseData {
    public Bundle extras;
    public Feature[] features;
    public int code;
    public FilterSettings filterSettings;
}
