/*
 * Checks the lcatransition dialog. The dialog shows the selected object's status, offers the
 * transitions allowed from that status in _transitions, and applies the chosen one on the server
 * when OK is pressed. startWithBoltIn rewrites P0001's stored status and must therefore run before
 * start.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class TransitionTest extends PortalTest {
    /** Starts the portal with P0001 in the given status. */
    private void startWithBoltIn(String status) throws Exception {
        // The edit only works while the store still holds P0001's status as V_status=IN_WORK.
        changeStore("V_status=IN_WORK", "V_status=" + status);
        start();
    }

    @Test
    public void promoteChangesTheStatusOnTheServerAndClosesTheDialog() throws Exception {
        start();
        exec("select P0001");
        exec("run lcatransition");
        String shown = exec("show");
        assertHas(shown, "_status: \"IN_WORK\"");
        // From IN_WORK, Promote is the one transition offered, and the comment field is hidden.
        assertHas(shown, "_transitions: combo [*Promote (next status)]");
        assertHas(shown, "_comment: text \"\" (hidden)");
        String out = exec("press OK");
        assertHas(out, "[status] Command succeeded");
        assertHas(out, "[dialog] closed lcaTransition");
        assertHas(out, "[notify] object updated: ENOVIA/default/Part/P0001");
        // Promoting from IN_WORK moves P0001 to FROZEN.
        assertHas(exec("objects P0001"), "V_status=FROZEN");
    }

    @Test
    public void thePickedLabelAppliesItsOwnTransition() throws Exception {
        startWithBoltIn("FROZEN");
        exec("select P0001");
        exec("run lcatransition");
        // From FROZEN, three transitions are offered and Promote is preselected.
        assertHas(exec("show"), "combo [*Promote (next status)] [Demote (previous status)] [Reject (send back)]");
        exec("pick _transitions Demote (previous status)");
        assertHas(exec("press OK"), "[status] Command succeeded");
        // Demote takes FROZEN back to IN_WORK.
        assertHas(exec("objects P0001"), "V_status=IN_WORK");
    }

    @Test
    public void aStatusWithNoTransitionClosesTheDialogWithFailure() throws Exception {
        startWithBoltIn("OBSOLETE");
        exec("select P0001");
        // OBSOLETE has no transition, so running the command closes the dialog at once, reports
        // failure and leaves the status unchanged.
        String out = exec("run lcatransition");
        assertHas(out, "[dialog] closed lcaTransition");
        assertHas(out, "[status] Command failed");
        assertHas(exec("show"), "open dialogs: none");
        assertHas(exec("objects P0001"), "V_status=OBSOLETE");
    }
}
