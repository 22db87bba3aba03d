/*
 * Downloads the store details page for storeId and returns what
 * VersionScraper.extractSoftwareVersion finds in its text. create copies storeId into a new
 * instance and keeps the scope, and invoke runs invokeSuspend on that instance at once. A failing
 * request gives null instead of an exception.
 */
package app.story2;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StoreTitleFetcher extends u8.i_2 implements B8.e_2 {
    public Object scope;
    public final String storeId;

    public StoreTitleFetcher(String str, s8.d_2 continuation) {
        super(2, continuation);
        this.storeId = str;
    }

    @Override
    public final s8.d_2 create(Object obj, s8.d_2 continuation) {
        StoreTitleFetcher storeTitleFetcher = new StoreTitleFetcher(this.storeId, continuation);
        storeTitleFetcher.scope = obj;
        return storeTitleFetcher;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((StoreTitleFetcher) create((L8.B) obj, (s8.d_2) continuation)).invokeSuspend(o8.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        t8.a_2 coroutineSingletons = t8.a_2.COROUTINE_SUSPENDED;
        e6.a_2.p(obj);
        L8.B coroutineScope = (L8.B) this.scope;
        // Fixes the page's language and region through query parameters and sends a fixed
        // User-Agent header with a plain GET.
        String url = com.google.android.gms.internal.mlkit_vision_face.a_2.m("https://play.google.com/store/apps/details?id=", this.storeId, "&hl=en&gl=US");
        Request.Builder builder = new Request.Builder();
        builder.g(url);
        builder.d("User-Agent", "Mozilla/5.0");
        builder.e("GET", null);
        Request request = builder.b();
        Object responseObject = null;
        // A thrown Throwable is turned into a value by e6.a_2.c. Any result that is an o8.j_2
        // leaves responseObject null, and the method then returns null.
        try {
            result = VersionScraper.httpClient.a(request).e();
        } catch (Throwable th) {
            result = e6.a_2.c(th);
        }
        if (!(result instanceof o8.j_2)) {
            responseObject = result;
        }
        Response response = (Response) responseObject;
        if (response == null) {
            return null;
        }
        String extractSoftwareVersion;
        try {
            // When response.c() is false, no body is read and the result is null. A null body
            // becomes an empty string, so extractSoftwareVersion always receives text.
            if (!response.c()) {
                extractSoftwareVersion = null;
            } else {
                ResponseBody responseBody = response.x;
                String body = responseBody != null ? responseBody.k() : null;
                if (body == null) {
                    body = "";
                }
                extractSoftwareVersion = VersionScraper.extractSoftwareVersion(body);
            }
        } catch (Throwable th2) {
            // An exception while reading the body is rethrown, with the response and the exception
            // passed to e7.v_2.c on the way out.
            try {
                throw th2;
            } finally {
                e7.v_2.c(response, th2);
            }
        }
        // On the normal path the response is closed here before the version is returned.
        response.close();
        return extractSoftwareVersion;
    }
}
