// Stand-in for the host's uploader base: the upload servlet routes a posted file, by the
// uploader's ID, to receive.
package com.dassault_systemes.pprnblcabase.upload;

public abstract class BaseUploader {
    private static int _count;
    private final String _id = "upload" + (++_count);

    public String getID(Object context) {
        return _id;
    }

    /** Takes a posted file: its name, the path it came from (or null) and its bytes. */
    public abstract void receive(String fileName, String path, byte[] bytes);
}
