/*
 * Drives the lcatransfer dialog, which shows the selected object's current owner and takes a new
 * owner as person, project, organization and role. The owner can be typed, or picked from person,
 * context and latest-recipient tables. Searches fill _personTable and _contextTable, and picking a
 * row with `rows` copies its values into the _new fields. OK reassigns the object and, unless the
 * dialog is opened with showEmail=false, mails the new owner. The latest recipients outlast a
 * portal restart, and showPerson=false hides the person field.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class TransferTest extends PortalTest {
    /** Types a new owner into the open transfer dialog. */
    private void owner(String person, String project, String organization, String role) {
        exec("set _newPersonValue " + person);
        exec("set _newProjValue " + project);
        exec("set _newOrgValue " + organization);
        exec("set _newRoleValue " + role);
    }

    @Test
    public void searchPickAndOkTransfersTheObjectAndRemembersTheRecipient() throws Exception {
        start();
        exec("select P0001");
        exec("run lcatransfer");
        String shown = exec("show");
        // The old-owner fields come from P0001's stored user, organization and project.
        assertHas(shown, "_oldPersonValue: text \"JDOE\"");
        assertHas(shown, "_oldOrgValue: text \"ORG1\"");
        assertHas(shown, "_oldProjValue: text \"PROJ1\"");
        // The clear button empties the new-owner fields, so the person search runs on j* alone.
        exec("press _clearButton");
        exec("set _newPersonValue j*");
        exec("press _searchButton");
        shown = exec("show");
        assertHas(shown, "0 | JDOE | John | Doe");
        assertHas(shown, "1 | JSMITH | Jane | Smith");
        // Picking JSMITH's person row lists his contexts.
        exec("rows _personTable 1");
        assertHas(exec("show"), "0 | PROJ2 | ORG2 | DESIGNER");
        // Picking a context copies the person and the context's project, organization and role
        // into the new-owner fields.
        exec("rows _contextTable 0");
        shown = exec("show");
        assertHas(shown, "_newPersonValue: text \"JSMITH\"");
        assertHas(shown, "_newRoleValue: text \"DESIGNER\"");
        exec("set _commentValue Please check the bolt");
        String out = exec("press OK");
        assertHas(out, "[status] Command succeeded");
        assertHas(out, "[dialog] closed lcaTransfer");
        // The mail comes from the logged-on user DEMO and lists each transferred object by ID and
        // name.
        assertHas(out, "[mail] From: DEMO\n[mail] To: JSMITH\n[mail] Subject: Objects transferred to you\n"
                + "[mail] Message: Please check the bolt\n[mail] Objects: P0001 Bolt");
        assertHas(exec("objects P0001"), "V_user=JSMITH V_organization=ORG2 V_project=PROJ2");
        exec("run lcatransfer");
        shown = exec("show");
        assertHas(shown, "_oldPersonValue: text \"JSMITH\"");
        // Running the command again shows the last recipient first in the latest-recipients table,
        // with the person as the last cell.
        assertHas(shown, "0 | PROJ2 | ORG2 | DESIGNER | JSMITH");
        exec("press Cancel");
        // Opened with showEmail=false, the transfer still succeeds but sends no mail.
        exec("open lcaTransfer showEmail=false");
        owner("JDOE", "PROJ1", "ORG1", "DESIGNER");
        out = exec("press OK");
        assertHas(out, "[status] Command succeeded");
        assertHasNot(out, "[mail]");
    }

    @Test
    public void theVersionOwnerIsTheOldOwnerWhereTheTypeHasOne() throws Exception {
        start();
        exec("select DR0001");
        exec("run lcatransfer");
        // For DR0001 the old person is taken from the version owner, ASMITH.
        assertHas(exec("show"), "_oldPersonValue: text \"ASMITH\"");
    }

    @Test
    public void aContextSearchListsItsPersonsAndPickingOneFillsTheOwner() throws Exception {
        start();
        exec("select P0001");
        exec("run lcatransfer");
        exec("press _clearButton");
        // The lowercase "designer" still finds DESIGNER contexts.
        exec("set _newRoleValue designer");
        exec("press _searchButton");
        String shown = exec("show");
        // A search on the role alone hides the person frame and lists contexts.
        assertHas(shown, "_personWebPartFrame: title=\"Persons\" (hidden)");
        assertHas(shown, "1 | PROJ2 | ORG2 | DESIGNER");
        exec("rows _contextTable 1");
        shown = exec("show");
        assertHas(shown, "0 | JSMITH | Jane | Smith");
        // Picking a context lists only the persons holding it, so JDOE is absent.
        assertHasNot(shown, "JDOE | John");
        exec("rows _personTable 0");
        shown = exec("show");
        assertHas(shown, "_newPersonValue: text \"JSMITH\"");
        assertHas(shown, "_newProjValue: text \"PROJ2\"");
        assertHas(shown, "_newOrgValue: text \"ORG2\"");
    }

    @Test
    public void aPersonAndContextSearchShowsEachPersonsMatchingContextsOnly() throws Exception {
        start();
        exec("select P0001");
        exec("run lcatransfer");
        owner("j*", "", "", "designer");
        exec("press _searchButton");
        String shown = exec("show");
        assertHas(shown, "| JDOE | John | Doe");
        assertHas(shown, "| JSMITH | Jane | Smith");
        // The order of the person rows is not fixed, so JDOE's row is found by its text.
        String jdoe = shown.contains("0 | JDOE") ? "0" : "1";
        exec("rows _personTable " + jdoe);
        shown = exec("show");
        assertHas(shown, "0 | PROJ1 | ORG1 | DESIGNER");
        // Only contexts that match the role search are shown, so JDOE's MANAGER context is left
        // out.
        assertHasNot(shown, "MANAGER");
        exec("rows _personTable " + (jdoe.equals("0") ? "1" : "0"));
        exec("rows _contextTable 0");
        shown = exec("show");
        assertHas(shown, "_newPersonValue: text \"JSMITH\"");
        assertHas(shown, "_newProjValue: text \"PROJ2\"");
    }

    @Test
    public void eachRefusalGivesItsMessageAndTransfersNothing() throws Exception {
        start();
        exec("select P0001");
        exec("run lcatransfer");
        // Each case gives person, project, organization, role and the expected error. owner
        // overwrites all four fields on each pass, so no value carries over from the previous
        // case. The last case names the current owner in lowercase and is refused even though its
        // role differs.
        String[][] cases = {
                {"", "PROJ2", "ORG2", "DESIGNER", "The new owner's person is required"},
                {"JSMITH", "", "ORG2", "DESIGNER", "The new owner's project is required"},
                {"JSMITH", "PROJ2", "", "DESIGNER", "The new owner's organization is required"},
                {"jdoe", "proj1", "org1", "MANAGER", "The object cannot be transferred to its current owner"}};
        for (String[] c : cases) {
            owner(c[0], c[1], c[2], c[3]);
            String out = exec("press OK");
            assertHas(out, "[message] error: " + c[4]);
            assertHas(out, "[status] Command failed");
            assertHasNot(out, "[notify] object updated");
        }
        exec("press Cancel");
        // With showPerson=false the person field is hidden and empty, and the empty role is
        // reported.
        exec("open lcaTransfer showPerson=false");
        assertHas(exec("show"), "_newPersonValue: text \"\" (hidden)");
        assertHas(exec("press OK"), "[message] error: The new owner's role is required");
        // None of the refused attempts changed the stored owner.
        assertHas(exec("objects P0001"), "V_user=JDOE V_organization=ORG1 V_project=PROJ1");
    }

    @Test
    public void latestRecipientsKeepTheSixNewestFirstAcrossRuns() throws Exception {
        start();
        exec("select P0001");
        // Seven transfers go to U1 through U7, each with its own role R1 to R7.
        for (int i = 1; i <= 7; i++) {
            exec("run lcatransfer");
            owner("U" + i, "PROJ1", "ORG1", "R" + i);
            assertHas(exec("press OK"), "[status] Command succeeded");
        }
        // Transferring to U3 again moves U3 to the front instead of adding it a second time.
        exec("run lcatransfer");
        owner("U3", "PROJ1", "ORG1", "R3");
        exec("press OK");
        // Restarting the portal shows that the latest recipients are kept across runs.
        portal.stop();
        start();
        exec("select P0002");
        exec("run lcatransfer");
        String shown = exec("show");
        // The list holds six entries. After U1 to U7 it holds U7, U6, U5, U4, U3, U2, with U1
        // already dropped. Moving U3 to the front gives U3, U7, U6, U5, U4, U2.
        assertHas(shown, "0 | PROJ1 | ORG1 | R3 | U3\n        1 | PROJ1 | ORG1 | R7 | U7\n"
                + "        2 | PROJ1 | ORG1 | R6 | U6\n        3 | PROJ1 | ORG1 | R5 | U5\n"
                + "        4 | PROJ1 | ORG1 | R4 | U4\n        5 | PROJ1 | ORG1 | R2 | U2\n  ");
        // Row 4 is U4, so picking it fills the person U4 and the role R4.
        exec("rows _latestRecipientsTable 4");
        shown = exec("show");
        assertHas(shown, "_newPersonValue: text \"U4\"");
        assertHas(shown, "_newRoleValue: text \"R4\"");
    }
}
