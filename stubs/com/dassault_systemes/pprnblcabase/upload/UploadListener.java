// Stand-in for the host's upload listener contract: told when an uploaded file is stored.
package com.dassault_systemes.pprnblcabase.upload;

public interface UploadListener {
    void uploadDone();
}
