/*
 * Stores report bytes on the server as documents, through client commands bound to the session's
 * logon token. createDocument makes a DocRevision, then the private createNewFormat stores the
 * bytes in a vault (VaultStoreCmd) and checks them in as a Document file of that revision
 * (DocumentCheckInCmd). The public createNewFormat adds one more format to an existing document.
 * When no vault is known, initVaultNames supplies the server default. Failures come back as null
 * or false rather than as exceptions, with the command's messages pushed to the session.
 */
package com.ds.lcajappbase.lcajappbase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Vector;

/**
 * Keeps reports as documents of the server: a document revision whose files (one per format)
 * hold the report bytes in a vault.
 */
public class ReportDocUtils {
    /** {vault names (String[]), default vault name}, or null when the server gives none. */
    public static Vector initVaultNames(CATSession session) {
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("GetVaultsCmd", LCAJDialogUtils.getLogonToken(session));
        if (!cmd.execute()) {
            MessageStack.pushMessages(cmd, session);
            return null;
        }
        Vector info = new Vector();
        // Element 0 is the array of vault names and element 1 the default name, which
        // createNewFormat reads by index 1.
        info.addElement(cmd.getStringResults("vaults"));
        info.addElement(cmd.getStringResult("defaultVault"));
        return info;
    }

    /** A new document revision named name (numbered by the server when empty) with the bytes as its first file. */
    public static ENOVIDataObject createDocument(CATSession session, String name, String vault, String mimeType, byte[] bytes) {
        ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);
        ENOVIDataObject revision = ENOVTypeFactory.getTypeEngine(token).createInstance("DocRevision");
        revision.setAttrValue("V_ID", name == null ? "" : name);
        ENOVIClientCommand create = ENOVCommandFactory.createClientCommand("CreateDocRevisionCmd", token);
        create.setParameter("object", revision, false);
        boolean ok = create.execute();
        // Messages are pushed whether the command succeeded or not, so notices from a successful
        // create still reach the user.
        MessageStack.pushMessages(create, session);
        ENOVIDataObject document = ok ? create.getObjectResult("object") : null;
        // Returns null also when the revision was created but its first file could not be stored.
        if (document == null || !createNewFormat(session, document, mimeType, bytes, vault)) return null;
        return document;
    }

    /** Adds the bytes to the document as a file of another format, in the vault of its first file (else the default vault). */
    public static boolean createNewFormat(CATSession session, ENOVIDataObject document, String format, byte[] bytes) {
        ENOVIDataObject[] files = document.getRelatedObjects("Files");
        // A document with no files passes a null vault, which leads to the default vault.
        return createNewFormat(session, document, format, bytes, files.length > 0 ? files[0].getAttrString("V_VaultName") : null);
    }

    private static boolean createNewFormat(CATSession session, ENOVIDataObject document, String format, byte[] bytes, String vault) {
        ENOVILogonToken token = LCAJDialogUtils.getLogonToken(session);
        if (vault == null) {
            Vector vaults = initVaultNames(session);
            // If GetVaultsCmd fails, vault stays null and is still passed to the store command.
            vault = vaults == null ? null : (String) vaults.elementAt(1);
        }
        ENOVIClientCommand store = ENOVCommandFactory.createClientCommand("VaultStoreCmd", token);
        store.setParameter("vault", vault);
        // The bytes are stored first; the store's vaultDoc result is what ties them to the
        // check-in below.
        store.setParameter("bytes", bytes);
        if (!store.execute()) {
            MessageStack.pushMessages(store, session);
            return false;
        }
        ENOVIDataObject file = ENOVTypeFactory.getTypeEngine(token).createInstance("Document");
        // File name is the object name plus the format; for example, "RPT-12" with format "xml"
        // gives "RPT-12.xml".
        file.setAttrValue("V_last_ci_name", document.getObjectName() + "." + format);
        file.setAttrValue("V_format_type", format);
        // Size in bytes, sent as a decimal string.
        file.setAttrValue("V514_FileSize", String.valueOf(bytes.length));
        ENOVICommand checkIn = ENOVCommandFactory.getCommandEngine(token);
        checkIn.setCommandName("DocumentCheckInCmd");
        // The check-in targets the revision by UUID, so the new file is added to that document.
        checkIn.setObject(document.getObjectUUID());
        checkIn.addParameter("object", file);
        checkIn.addParameter("V_VaultDoc", store.getByteArrayResult("vaultDoc"));
        checkIn.addParameter("V_VaultName", vault);
        boolean ok = checkIn.execute();
        MessageStack.pushMessages(checkIn, session);
        return ok;
    }
}
