package app.dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;

/**
 * Sends the Dropbox client's requests, which the SDK addresses to https://{api,content,notify} hosts,
 * to the base URL given instead (the system property ttsuper.dropbox.url: a stand-in on this machine).
 */
public final class DropboxUrlRequestor extends HttpRequestor {
    private final String baseUrl;

    public DropboxUrlRequestor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String redirect(String url) {
        return url.replaceFirst("^https://[^/]+", baseUrl);
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        return StandardHttpRequestor.INSTANCE.doGet(redirect(url), headers);
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
        return StandardHttpRequestor.INSTANCE.startPost(redirect(url), headers);
    }

    @Override
    public Uploader startPostInStreamingMode(String url, Iterable<Header> headers) throws IOException {
        return StandardHttpRequestor.INSTANCE.startPostInStreamingMode(redirect(url), headers);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
        return StandardHttpRequestor.INSTANCE.startPut(redirect(url), headers);
    }
}
