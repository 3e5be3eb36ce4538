/*
 * Tests lcaedit. The selected object opens in lcaEditAttributes with its values and its type and
 * name in the title. OK sends the changed values and closes the dialog. A failure keeps the dialog
 * open and leaves the object unchanged on the server.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class EditTest extends PortalTest {
    @Test
    public void editUpdatesTheObjectOnTheServer() throws Exception {
        start();
        exec("select P0001");
        assertHas(exec("run lcaedit"), "[dialog] opened lcaEditAttributes");
        String out = exec("show");
        assertHas(out, "== lcaEditAttributes: \"Edit Command for Part : Bolt\"");
        assertHas(out, "V_description: text \"Hex bolt M8\"");
        exec("set V_description Long bolt");
        out = exec("press OK");
        assertHas(out, "[dialog] closed lcaEditAttributes");
        assertHas(out, "[status] Command succeeded");
        assertHas(exec("objects P0001"), "V_description=Long bolt");
    }

    @Test
    public void anEmptiedRequiredAttributeSendsNothing() throws Exception {
        start();
        exec("select P0001");
        exec("run lcaedit");
        exec("set V_name Changed");
        // "set V_ID" with no value empties the field. The required check then rejects the whole
        // update, so even the changed name is not stored.
        exec("set V_ID");
        String out = exec("press OK");
        assertHas(out, "[message] error: Part Number is required");
        assertHas(out, "[status] Command failed");
        assertHas(exec("show"), "open dialogs: lcaEditAttributes (window 1)");
        assertHas(exec("objects P0001"), "V_ID=P-001 V_name=Bolt");
    }

    @Test
    public void theTypesLcaeditCommandRunsInsteadOfTheUpdate() throws Exception {
        // A Command.lcaedit entry on the type makes both lcaedit and lcamultiupdate send that
        // server command instead of the plain update. The server does not know the command, so
        // each fails, nothing changes, and the edit dialog stays open until Cancel.
        addToWebType("Part", "Command.lcaedit=PartUpdateCmd");
        start();
        exec("select P0002");
        exec("run lcaedit");
        exec("set V_name Changed");
        String out = exec("press OK");
        assertHas(out, "Unknown server command PartUpdateCmd");
        assertHasNot(out, "closed lcaEditAttributes");
        exec("press Cancel");
        exec("select P0001 P0002");
        exec("run lcamultiupdate");
        exec("set text Changed");
        assertHas(exec("press OK"), "Unknown server command PartUpdateCmd");
        assertHasNot(exec("objects"), "Changed");
    }
}
