/*
 * Bundles a servlet request, its response and the portal session into one value, which
 * DownloadServletBase passes to each subclass hook. Request exposes only the parameter reads and
 * response calls those hooks use. The session may be null; the servlet refuses such requests
 * before any hook runs.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.dassault_systemes.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a download servlet works on: the request with its response (_request) and the portal
 * session it is made for (_session).
 */
public class LCAServletRequestInfo {
    public final Request _request;
    public final CATSession _session;

    public LCAServletRequestInfo(HttpServletRequest request, HttpServletResponse response, CATSession session) {
        _request = new Request(request, response);
        _session = session;
    }

    /** The request's parameters, and the response the servlet writes. */
    public static class Request {
        private final HttpServletRequest _httpRequest;
        private final HttpServletResponse _httpResponse;

        /**
         * Package-private, so only code in this package creates a Request.
         */
        Request(HttpServletRequest request, HttpServletResponse response) {
            _httpRequest = request;
            _httpResponse = response;
        }

        public String getParameter(String name) {
            return _httpRequest.getParameter(name);
        }

        /** Each parameter with its first value. */
        public Hashtable getParameters() {
            // Only the first value of a repeated parameter is kept; for example, ?id=1&id=2 gives
            // id=1.
            Hashtable params = new Hashtable();
            for (Enumeration e = _httpRequest.getParameterNames(); e.hasMoreElements(); ) {
                String name = (String) e.nextElement();
                params.put(name, _httpRequest.getParameter(name));
            }
            return params;
        }

        public OutputStream getOutputStream() throws IOException {
            // The servlet's data is written here, after the content type and disposition headers
            // are set.
            return _httpResponse.getOutputStream();
        }

        public void sendError(int status, String message) throws IOException {
            _httpResponse.sendError(status, message);
        }

        public void setContentType(String type) {
            _httpResponse.setContentType(type);
        }
    }
}
