/*
 * Builds a multipart/form-data body for a Volley request and passes the raw NetworkResponse back
 * to a listener. When Volley sends the request it calls getBodyContentType and getBody. getBody
 * asks getByteData, which subclasses override, for the parts and writes each one between boundary
 * lines, then closes with the final boundary. The response comes back unchanged with its cache
 * headers parsed and goes to the listener given at construction. A failure while parsing goes to
 * the error listener as a ParseError.
 */
package com.soltevia.datasource.core_data;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.soltevia.datasource.community.DataPart;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Volley request with a multipart/form-data body built from getByteData. A part with an empty
 * file name is sent as a plain form field, any other as a file with its content type.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    /**
     * The boundary is fixed once per request, so the one named in the Content-Type header matches
     * the one written in the body. It is "volley-" followed by the clock time in milliseconds.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The parts of the body; subclasses override it.
     */
    protected List<DataPart> getByteData() {
        // With this default there are no parts, so the body is only the closing line
        // "--volley-<millis>--\r\n".
        return new ArrayList<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (DataPart part : getByteData()) {
                // Each part opens with "--", the boundary and a CRLF.
                bos.write((TWO_HYPHENS + boundary + LINE_END).getBytes("UTF-8"));
                if (part.getFileName() == null || part.getFileName().isEmpty()) {
                    // The two CRLFs leave an empty line that separates the headers from the
                    // content; a plain field gets no Content-Type header.
                    bos.write(("Content-Disposition: form-data; name=\"" + part.getFieldName() + "\"" + LINE_END + LINE_END).getBytes("UTF-8"));
                } else {
                    bos.write(("Content-Disposition: form-data; name=\"" + part.getFieldName() + "\"; filename=\"" + part.getFileName() + "\"" + LINE_END).getBytes("UTF-8"));
                    bos.write(("Content-Type: " + part.getType() + LINE_END + LINE_END).getBytes("UTF-8"));
                }
                // The content bytes are written as they are, followed by the CRLF that ends the
                // part before the next boundary line.
                bos.write(part.getContent());
                bos.write(LINE_END.getBytes("UTF-8"));
            }
            // The trailing "--" after the boundary marks the end of the whole body.
            bos.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // Any IOException from a write or from the UTF-8 encoding is rethrown unchecked, so
            // the override keeps its signature.
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The NetworkResponse itself is the result; only its cache entry is derived from the
            // headers.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
