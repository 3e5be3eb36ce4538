/*
 * Tests lcadocfileattach. Running it on a selected part first creates a new document revision on
 * the server. It then opens docFileAttach, whose parameters hold the attach relation name and that
 * revision, with an upload form as the only input. Uploading a file checks it into the store's
 * default vault as a Document linked under the revision, and closes the dialog. Cancel instead
 * deletes the revision. A refused revision or a missing default vault leaves no dialog open.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import org.junit.Test;
import standin.PortalTest;
import standin.Store;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DocFileAttachTest extends PortalTest {
    /**
     * Writes the file inside dataRoot, which is why the recorded check-in path in the checks below
     * is dataRoot's absolute path.
     */
    private File file(String name, String text) throws Exception {
        File f = new File(dataRoot, name);
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void anUploadedFileIsCheckedInToANewRevisionAndAttachedToThePart() throws Exception {
        start();
        exec("select P0002");
        String out = exec("run lcadocfileattach");
        assertHas(out, "[message] info: DocRevision DOCREVISION-0002 created");
        assertHas(out, "[dialog] opened docFileAttach");
        assertHas(exec("show"), "buttons: Cancel=\"Cancel\"\n");
        // The upload form's ID is kept so that, after the upload, the servlet can be shown to hold
        // no uploader for it.
        String form = ((CATUploadForm) activeDialog().find("_uploadForm")).getID();
        assertEquals("Documents", param(activeDialog(), "AttachRelation"));
        assertEquals("DOC0002", ((ENOVIDataObject) param(activeDialog(), "DocRev")).getObjectUUID());
        File notes = file("notes.txt", "Hello vault\n");
        out = exec("upload _uploadForm " + notes);
        assertHas(out, "[message] info: notes.txt checked in");
        assertHas(out, "[dialog] closed docFileAttach");
        assertNull(CATUploadServlet.getUploader(form));
        out = exec("objects");
        // After the upload, the dump shows P0002 and the revision DOC0002 both linking to the new
        // Document DOC0003.
        assertHas(out, "P-002 V_name=Nut V_description=Hex nut M8 V_status=RELEASED V_user=JDOE V_organization=ORG1 V_project=PROJ1 V_material=STEEL V_weight=4\n  Documents -> DOC0003\n");
        assertHas(out, "DOC0002 DocRevision V_ID=DOCREVISION-0002 V_status=IN_WORK V_user=DEMO V_project=PROJ1 V_organization=ORG1\n  Files -> DOC0003\n");
        assertHas(out, "DOC0003 Document V_last_ci_name=notes.txt V_last_ci_path=" + dataRoot.getAbsolutePath());
        // The size 12 is the byte count of "Hello vault\n": five letters, a space, five letters
        // and a newline.
        assertHas(out, "V_format_type=text/plain V514_FileSize=12 ");
        assertHas(out, "V_VaultName=VAULT1 V_VaultDoc=VAULT1-DOC0001");
        // The vault named by V_VaultName holds the uploaded bytes under the V_VaultDoc key.
        assertArrayEquals("Hello vault\n".getBytes(), Store.current().vaults.get("VAULT1").get("VAULT1-DOC0001"));
    }

    @Test
    public void theFormatComesFromTheExtensionElseItIsOctetStream() throws Exception {
        start();
        // The format follows the extension regardless of case, so "SCAN.PDF" gives
        // application/pdf. An unknown extension, no extension, or a name whose only dot is leading
        // all fall back to application/octet-stream.
        String[][] cases = {{"SCAN.PDF", "application/pdf"}, {"data.xyz", "application/octet-stream"},
                {"README", "application/octet-stream"}, {".profile", "application/octet-stream"}};
        for (String[] c : cases) {
            // Each pass reselects P0001 and reruns the command, because the previous upload closed
            // the dialog.
            exec("select P0001");
            exec("run lcadocfileattach");
            exec("upload _uploadForm " + file(c[0], "x"));
            assertHas(exec("objects"), "V_last_ci_name=" + c[0] + " V_last_ci_path=" + dataRoot.getAbsolutePath()
                    + " V_last_ci_host=web_client V_control_code=1 V_IsURL=FALSE V_format_type=" + c[1] + " ");
        }
    }

    @Test
    public void cancelDeletesTheNewRevision() throws Exception {
        start();
        exec("select P0002");
        exec("run lcadocfileattach");
        // The revision exists as soon as the command runs, before any upload, so Cancel has to
        // remove it.
        assertHas(exec("objects DOC0002"), "DocRevision");
        assertHas(exec("press Cancel"), "[dialog] closed docFileAttach");
        String out = exec("objects");
        assertHasNot(out, "DocRevision V_ID=DOCREVISION");
        assertHasNot(out, "DOC0002");
    }

    @Test
    public void withoutADefaultVaultTheDialogClosesWithAFailure() throws Exception {
        // Blanking the defaultVault entry makes the command open the dialog and close it again
        // with a failure, so no dialog remains.
        changeStore("defaultVault=VAULT1", "");
        start();
        exec("select P0002");
        String out = exec("run lcadocfileattach");
        assertHas(out, "[dialog] closed docFileAttach");
        assertHas(out, "[status] Command failed");
        assertHas(exec("show"), "open dialogs: none");
    }

    @Test
    public void aRevisionTheServerRefusesOpensNoDialog() throws Exception {
        // A required V_title on DocRevision, left unset, makes the server refuse the revision. The
        // command fails before docFileAttach would open.
        addToWebType("DocRevision", "Attributes=V_version,V_version_owner,V_title\nAttribute.V_title=STRING;required");
        start();
        exec("select P0002");
        String out = exec("run lcadocfileattach");
        assertHas(out, "[message] error: Attribute V_title is required");
        assertHas(out, "[status] Command failed");
        assertHasNot(out, "[dialog] opened docFileAttach");
        assertHas(exec("show"), "open dialogs: none");
    }
}
