/*
 * Drives the lcacopy and lcasendtotreeview commands by text commands given to exec, against a
 * portal started fresh before each test. The checks cover both the printed notifications and the
 * session's clipboard property.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

import java.util.Vector;

import static org.junit.Assert.assertEquals;

public class ClipboardAndTreeViewTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    @Test
    public void copyPutsTheSelectionOnTheClipboardAndASecondCopyReplacesIt() {
        exec("select P0001 P0002");
        String out = exec("run lcacopy");
        assertHas(out, "[notify] lcaclipboard: [ENOVIA/default/Part/P0001, ENOVIA/default/Part/P0002]");
        assertHas(out, "[status] Command succeeded");
        // The Vector is read once from the session's "LCA.Clipboard" property and checked again
        // after the second copy. For that check to pass, the second copy must empty and refill
        // this same Vector in place.
        Vector clipboard = (Vector) portal.getSession().getProperty("LCA.Clipboard");
        assertEquals(2, clipboard.size());
        exec("select P0003");
        exec("run lcacopy");
        assertEquals(1, clipboard.size());
        assertEquals("P0003", ((PortalUID) clipboard.get(0)).getID());
    }

    @Test
    public void sendToTreeViewNeedsExactlyOneObject() {
        exec("select P0001");
        // One selected object gives a tree-view notification, while two objects or an empty
        // selection give none.
        assertHas(exec("run lcasendtotreeview"), "[notify] tree view: ENOVIA/default/Part/P0001");
        exec("select P0001 P0002");
        assertHasNot(exec("run lcasendtotreeview"), "[notify] tree view");
        exec("select");
        assertHasNot(exec("run lcasendtotreeview"), "[notify] tree view");
    }
}
