/*
 * Drives lcadetach. The dialog lists the objects related to the selected object through one
 * relation in _table, rows are marked with "rows", and OK detaches them. Results are checked in
 * the count message and in the object dump. Giving Relation fixes and disables the relation combo.
 * Giving SelectedObjects as well opens a confirmation dialog that detaches all the named objects.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

public class DetachTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    @Test
    public void detachRemovesThePickedRelationsOfTheRelation() {
        exec("select F0001");
        exec("run lcadetach Relation=Content");
        // F0001's Content holds P0001 and DR0001. Only the marked P0001 row is detached, so the
        // DR0001 link stays.
        assertHas(exec("show"), "_comboRelSelect: combo [*Content] (disabled)");
        exec("rows _table P0001");
        String out = exec("press OK");
        assertHas(out, "1 object(s) detached from Designs");
        assertHas(out, "[dialog] closed lcaDetach");
        String objects = exec("objects F0001");
        assertHasNot(objects, "Content -> P0001");
        assertHas(objects, "Content -> DR0001");
    }

    @Test
    public void theRelationsDetachOptionReachesTheServerAndNoRowKeepsTheDialog() {
        exec("select P0001");
        // Without Relation, the Part's document relation is shown first, and the detach-option
        // frame is hidden. Picking Children changes the title and table, and shows that relation's
        // Keep and Delete options.
        exec("run lcadetach");
        String out = exec("show");
        assertHas(out, "_table: table | Document Number | Name | Status\n        ENOVIA/default/DocRevision/DR0001");
        assertHas(out, "_optionFrm: title=\"Detach option\" (hidden)");
        exec("pick _comboRelSelect Children");
        out = exec("show");
        assertHas(out, "== lcaDetach: \"Detach Child Parts\"");
        assertHas(out, "StdPart/P0003 | P-003 | Washer");
        assertHas(out, "_comboDetachOptions: combo [*Keep \"Keep the child part\"] [Delete \"Delete the child part\"]");
        // With no row marked, OK reports an error and the dialog stays open.
        out = exec("press OK");
        assertHas(out, "[message] error: No row is selected");
        assertHasNot(out, "[dialog] closed");
        exec("rows _table P0003");
        // The Delete option removes the child object itself, not just the link, so P0003 is gone
        // from the dump.
        exec("pick _comboDetachOptions Delete");
        assertHas(exec("press OK"), "1 object(s) detached from Bolt");
        assertHasNot(exec("objects"), "P0003 StdPart");
    }

    @Test
    public void relationAndSelectedObjectsAreConfirmedThenAllDetached() {
        exec("select F0001");
        assertHas(exec("run lcadetach Relation=Content SelectedObjects=P0001,DR0001"), "[dialog] opened lcaDetachConfirm");
        String out = exec("show");
        assertHas(out, "Part/P0001 | P-001");
        assertHas(out, "DocRevision/DR0001 | DR-001");
        out = exec("press OK");
        assertHas(out, "2 object(s) detached from Designs");
        assertHasNot(exec("objects F0001"), "Content ->");
    }

    @Test
    public void aRelationWithoutDetachCommandSendsNothingAndShowsAFailure() throws Exception {
        // The portal started in @Before is stopped so the Folder type's edited setting takes
        // effect on the restart.
        stop();
        // An empty Content detach setting leaves the relation without a server command. OK then
        // fails without sending an unknown command, and the link stays.
        addToWebType("Folder", "Rel.Content.Detach=");
        start();
        exec("select F0001");
        exec("run lcadetach Relation=Content SelectedObjects=P0001");
        String out = exec("press OK");
        assertHas(out, "[status] Command failed");
        assertHasNot(out, "Unknown server command");
        assertHas(exec("objects F0001"), "Content -> P0001");
    }
}
