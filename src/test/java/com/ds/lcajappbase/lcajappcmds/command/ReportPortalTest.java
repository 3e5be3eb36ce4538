package com.ds.lcajappbase.lcajappcmds.command;

import standin.PortalTest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;

/** Reads the URLs the portal shows and fetches them over HTTP, as a browser would. */
abstract class ReportPortalTest extends PortalTest {
    /** The last URL of the output given after prefix ("[url] " or "viewer url="). */
    static String url(String output, String prefix) {
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(http\\S+)").matcher(output);
        String url = null;
        while (m.find()) url = m.group(1);
        assertTrue("no URL after \"" + prefix + "\" in:\n" + output, url != null);
        return url;
    }

    /** The viewer URL the active dialog shows. */
    String viewerURL() {
        return url(exec("show"), "viewer url=");
    }

    /** "<status> <content type> <content disposition>" and the body on the lines after. */
    static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(body);
        }
        return status + " " + c.getContentType() + " " + c.getHeaderField("Content-Disposition") + "\n"
                + body.toString(StandardCharsets.UTF_8);
    }
}
