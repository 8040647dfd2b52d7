/*
 * Multipart request on MultipartParams that forwards the URL and listeners upward and stores the
 * caller's field and file maps. Both maps are returned unchanged on request, so changes the caller
 * makes to them remain visible.
 */
package hami.rentalhome.api;

import com.android.volley.Response;

import hami.rentalhome.util.MultipartParams;

import java.util.Map;

public final class MultipartUploadRequestCopy extends MultipartParams {
    public MultipartUploadRequestCopy(ApiClient hotelTourApi, String url, Response.Listener listeners, Response.ErrorListener errorListeners, Map params, Map fileParams) {
        super(url, listeners, errorListeners);
        api = hotelTourApi;
        this.params = params;
        this.fileParams = fileParams;
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, FilePart> getFileParams() {
        // Returning the raw Map as Map<String, FilePart> is unchecked, so the caller must fill it
        // only with FilePart values.
        return fileParams;
    }

    final ApiClient api;
    final Map fileParams;
    final Map params;
}
