// Stand-in for datatransport's CCT upload result: the HTTP status, the redirect URL (301, 302,
// 307) and when the server wants the next request.
package androidx.health.platform.client.proto;

import java.net.URL;

public final class d_2 {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public d_2(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
