package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;

import java.io.IOException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the servlets that send a file to the browser: a subclass checks the path, names the MIME
 * type and file name, says whether the browser must download it (as an attachment), and sends the
 * data. Refusals are answered with the text of the subclass's message catalog.
 */
public abstract class DownloadServletBase extends HttpServlet {

    protected abstract boolean parsePathInfo(LCAServletRequestInfo info);

    protected abstract String getMimeType(LCAServletRequestInfo info);

    protected abstract String getFilename(LCAServletRequestInfo info);

    protected abstract void sendData(LCAServletRequestInfo info) throws IOException;

    protected abstract String getMsgCatalog(LCAServletRequestInfo info);

    protected abstract boolean forceDownload(LCAServletRequestInfo info);

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        CATSession session = CATServletManager.getSession(request);
        LCAServletRequestInfo info = new LCAServletRequestInfo(request, response, session);
        if (session == null || !parsePathInfo(info)) {
            String message = session == null ? null : CATMessageCatalog.getMessage(
                    session.getEnv().getValue("CATInstallPath", null), getMsgCatalog(info), "Msg.BadRequest");
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, message == null ? "Msg.BadRequest" : message);
            return;
        }
        response.setContentType(getMimeType(info));
        String disposition = forceDownload(info) ? "attachment" : "inline";
        response.setHeader("Content-Disposition", disposition + "; filename=\"" + getFilename(info) + "\"");
        sendData(info);
    }
}
