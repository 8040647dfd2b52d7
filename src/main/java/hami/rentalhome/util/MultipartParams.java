package hami.rentalhome.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Volley POST request that sends getParams() as text parts and the file map as file parts, in one
 * multipart/form-data body. The listener receives the raw NetworkResponse; subclasses supply the
 * maps.
 */
public class MultipartParams extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private final Response.Listener<NetworkResponse> listener;

    public MultipartParams(String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    /**
     * File parts keyed by form field name, e.g. "userImage[]". Null means none.
     */
    protected Map<String, FilePart> getFileParams() {
        return null;
    }

    /**
     * The same file parts under the name MultipartTourRequest overrides.
     */
    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            Map<String, String> params = getParams();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    buildTextPart(dos, entry.getKey(), entry.getValue());
                }
            }
            Map<String, ? extends FilePart> files = getFileParams();
            if (files != null) {
                for (Map.Entry<String, ? extends FilePart> entry : files.entrySet()) {
                    buildFilePart(dos, entry.getKey(), entry.getValue());
                }
            }
            files = getByteData();
            if (files != null) {
                for (Map.Entry<String, ? extends FilePart> entry : files.entrySet()) {
                    buildFilePart(dos, entry.getKey(), entry.getValue());
                }
            }
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    private void buildTextPart(DataOutputStream dataOutputStream, String parameterName, String parameterValue) throws IOException {
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + parameterName + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        // writeBytes would drop the high byte of each char, so Persian text is written as UTF-8.
        dataOutputStream.write(String.valueOf(parameterValue).getBytes("UTF-8"));
        dataOutputStream.writeBytes(lineEnd);
    }

    private void buildFilePart(DataOutputStream dataOutputStream, String inputName, FilePart filePart) throws IOException {
        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + filePart.fileName + "\"" + lineEnd);
        dataOutputStream.writeBytes("Content-Type: application/octet-stream" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);
        dataOutputStream.write(filePart.content);
        dataOutputStream.writeBytes(lineEnd);
    }

    /**
     * One file of the upload: the file name sent to the server and its bytes.
     */
    public static class FilePart {
        public String fileName;
        public byte[] content;

        public FilePart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.content = data;
        }
    }

    /**
     * The FilePart under the name MultipartTourRequest uses; the values in its map are FileParts.
     */
    public static class DataPart extends FilePart {
        public DataPart(String fileName, byte[] data) {
            super(fileName, data);
        }
    }
}
