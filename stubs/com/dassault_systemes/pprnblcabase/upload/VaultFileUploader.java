// Stand-in for the host's vault uploader: stores the posted file in the vault, keeps its source
// name, path, size and vault document id, then tells the listener.
package com.dassault_systemes.pprnblcabase.upload;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.Store;

public class VaultFileUploader extends BaseUploader {
    private final UploadListener _listener;
    private final String _vault;
    private String _sourceName, _sourcePath;
    private long _size;
    private byte[] _vaultDoc;

    public VaultFileUploader(UploadListener listener, ENOVIDataObject document, String vault, ENOVILogonToken token) {
        _listener = listener;
        _vault = vault;
    }

    public void receive(String fileName, String path, byte[] bytes) {
        String id = Store.current().storeInVault(_vault, bytes);
        _sourceName = fileName;
        _sourcePath = path;
        _size = bytes.length;
        _vaultDoc = id == null ? null : id.getBytes();
        _listener.uploadDone();
    }

    public String getSourceName() { return _sourceName; }

    public String getSourcePath() { return _sourcePath; }

    public long getFileSize() { return _size; }

    public byte[] getVaultDocUUID() { return _vaultDoc; }
}
