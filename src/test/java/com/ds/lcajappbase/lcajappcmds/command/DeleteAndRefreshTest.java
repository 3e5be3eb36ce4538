/*
 * Covers lcadelete and lcarefresh on a portal started before each test. Deleting needs a Type
 * whose definition has a delete command, plus a non-empty selection. A delete or refresh that
 * succeeds clears the cache and sends one object-updated notification per selected object.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

public class DeleteAndRefreshTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    @Test
    public void deleteRemovesEveryObjectWithTheTypesDeleteCommand() {
        exec("select P0001 P0002");
        String out = exec("run lcadelete Type=Part");
        assertHas(out, "[cache] cleared");
        assertHas(out, "[notify] object updated: ENOVIA/default/Part/P0001");
        assertHas(out, "[notify] object updated: ENOVIA/default/Part/P0002");
        assertHas(out, "[status] Command succeeded");
        String objects = exec("objects");
        assertHasNot(objects, "P0001 Part");
        assertHasNot(objects, "P0002 Part");
    }

    @Test
    public void deleteWithoutTypeOrDeleteCommandOrSelectionDeletesNothing() {
        exec("select P0001");
        // There are three ways to get nothing deleted: no Type parameter, the Document type
        // without a delete command, and an empty selection. None of the outputs mentions a
        // deletion, and both objects survive.
        assertHasNot(exec("run lcadelete"), "deleted");
        exec("select DOC0001");
        assertHasNot(exec("run lcadelete Type=Document"), "deleted");
        exec("select");
        assertHasNot(exec("run lcadelete Type=Part"), "deleted");
        assertHas(exec("objects"), "P0001 Part");
        assertHas(exec("objects"), "DOC0001 Document");
    }

    @Test
    public void refreshClearsTheCacheAndFailsForAnObjectTheServerLost() {
        exec("select P0001");
        String out = exec("run lcarefresh");
        assertHas(out, "[cache] cleared");
        assertHas(out, "[notify] object updated: ENOVIA/default/Part/P0001");
        assertHas(out, "[status] Command succeeded");
        // The delete acts on the still-selected P0001. The refresh that follows hits an object
        // gone from the server, so it fails before any update notification.
        exec("run lcadelete Type=Part");
        out = exec("run lcarefresh");
        assertHas(out, "[message] error: Object P0001 does not exist on the server");
        assertHas(out, "[status] Command failed");
        assertHasNot(out, "[notify] object updated");
    }
}
