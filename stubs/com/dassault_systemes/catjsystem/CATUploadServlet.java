// Stand-in for the host's upload servlet: the uploaders that posted files are routed to, by ID.
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.pprnblcabase.upload.BaseUploader;

import java.util.HashMap;
import java.util.Map;

public class CATUploadServlet {
    private static final Map<String, BaseUploader> UPLOADERS = new HashMap<>();

    public static synchronized void register(BaseUploader uploader) {
        UPLOADERS.put(uploader.getID(null), uploader);
    }

    public static synchronized void unregister(BaseUploader uploader) {
        UPLOADERS.remove(uploader.getID(null));
    }

    public static synchronized BaseUploader getUploader(String id) {
        return UPLOADERS.get(id);
    }
}
