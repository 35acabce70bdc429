/*
 * Builds a multipart/form-data request body for Volley from text fields and file parts, and hands
 * the raw network response to the listener. getBody writes each entry of getParams, then each
 * entry of getByteData, each one behind a boundary line, and ends with the closing delimiter.
 * getBodyContentType sends the same boundary in the header so the server can split the parts.
 * Subclasses supply files by overriding getByteData with DataPart values, which hold a file name,
 * bytes and an optional mime type.
 */
package com.lorlarel.resuable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * File Name : VolleyMultipartRequests
 * <p>
 * Description : This is used to send a multipart/form-data Volley request with text fields and files.
 */
public class VolleyMultipartRequests extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";
    /**
     * The boundary is fixed once per instance from the creation time, so the header and the body,
     * built at different moments, always carry the same value.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequests(int method, String url, Response.Listener<NetworkResponse> listener,
                                   Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * @return the files to upload, by field name
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // By default there are no files, so a subclass that overrides only getParams sends text
        // fields alone.
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            // getParams comes from Request; a null map means no text fields and the loop is
            // skipped.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, LINE_END);
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            // Each file part is a boundary line, a disposition with field name and filename, an
            // optional Content-Type, a blank line, the raw bytes, and then a CRLF that ends the
            // part.
            for (Map.Entry<String, DataPart> entry : getByteData().entrySet()) {
                DataPart dataFile = entry.getValue();
                write(bos, TWO_HYPHENS + boundary + LINE_END);
                write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + dataFile.fileName + "\"" + LINE_END);
                if (dataFile.type != null) {
                    write(bos, "Content-Type: " + dataFile.type + LINE_END);
                }
                write(bos, LINE_END);
                bos.write(dataFile.content);
                write(bos, LINE_END);
            }
            // This is the closing delimiter: for the boundary "apiclient-123" the body ends with
            // "--apiclient-123--\r\n".
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // If a write fails, the stack trace is printed and the bytes written up to that point
            // are still returned as the body.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response passes through whole; its cache headers decide how Volley caches it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * A file part: its file name, bytes and (optional) mime type.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] data) {
            this(fileName, data, null);
        }

        public DataPart(String fileName, byte[] data, String mimeType) {
            this.fileName = fileName;
            this.content = data;
            this.type = mimeType;
        }
    }
}
