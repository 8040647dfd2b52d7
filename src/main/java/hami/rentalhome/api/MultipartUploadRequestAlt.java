package hami.rentalhome.api;

import com.a.a.p;

import hami.rentalhome.util.MultipartParams;

import java.util.Map;

public final class MultipartUploadRequestAlt extends MultipartParams {
    public MultipartUploadRequestAlt(HotelTourApi hotelTourApi, String url, p.b_2 listeners, p.a_2 errorListeners, Map params, Map fileParams) {
        super(url, listeners, errorListeners);
        api = hotelTourApi;
        this.params = params;
        this.fileParams = fileParams;
    }

    @Override
    public final Map<String, String> d() {
        return params;
    }

    @Override
    public final Map<String, FilePart> getFileParams() {
        return fileParams;
    }

    final HotelTourApi api;
    final Map fileParams;
    final Map params;
}
