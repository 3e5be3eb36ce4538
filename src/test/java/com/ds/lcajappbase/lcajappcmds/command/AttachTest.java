/*
 * Tests the lcaattach wizard through text commands. Each test starts the portal, selects an
 * object, runs the command and checks the text that exec returns from show, objects, pick and
 * press. Tests that change a web type call addToWebType before start. The cases cover attaching
 * found objects, creating and attaching new ones, the dialog layout for each relation, single
 * cardinality, required values and types that have no create command.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class AttachTest extends PortalTest {
    @Test
    public void attachExistingLinksThePickedResultsThroughTheRelation() throws Exception {
        start();
        exec("select P0002");
        // Relation=Children preselects the relation, so the dialog opens on child parts.
        assertHas(exec("run lcaattach Relation=Children"), "[dialog] opened lcaAttach");
        exec("pick _comboRelationTypes Reference");
        // The pattern B* matches names starting with B, so Bolt is listed and Washer is not.
        exec("set criteria:V_name B*");
        exec("press OK");
        String out = exec("show");
        assertHas(out, "Part/P0001 | P-001 | Bolt");
        assertHasNot(out, "Washer");
        // rows selects result rows by object id.
        exec("rows _tableResults P0001");
        out = exec("press OK");
        assertHas(out, "[status] Command succeeded");
        assertHas(out, "[dialog] closed lcaAttach");
        // The link carries the relation type picked earlier, Reference.
        assertHas(exec("objects P0002"), "Children -> P0001 (Reference)");
    }

    @Test
    public void anEmptyCreateTypeListCreatesTheSearchedType() throws Exception {
        // An empty CreateTypeList must not break opening the dialog, and the new object takes the
        // searched type.
        addToWebType("Part", "CreateTypeList=");
        start();
        exec("select P0002");
        assertHasNot(exec("run lcaattach Relation=Children"), "[exception]");
        exec("pick _tabPageAttach New");
        exec("set V_ID P-777");
        assertHas(exec("press OK"), "P-777 created and attached to Nut");
    }

    @Test
    public void theWizardFollowsThePickedRelation() throws Exception {
        start();
        exec("select P0002");
        // Without a Relation parameter, the dialog starts on the first relation, Documents, with
        // the tab and relation-type controls hidden.
        exec("run lcaattach");
        String out = exec("show");
        assertHas(out, "== lcaAttach: \"Attach Documents\"");
        assertHas(out, "_comboRelations: combo [*Documents] [Children \"Child Parts\"]\n");
        assertHas(out, "_comboSearchTypes: combo [*DocRevision \"Document Revision\"] [Document]");
        assertHas(out, "_tabPageAttach: tabs (hidden) selected=Existing");
        assertHas(out, "_borderRelationTypes: title=\"Relation Type\" (hidden)");
        // Picking Children retitles the dialog, offers relation types, and limits the search to
        // Part with the combo disabled.
        exec("pick _comboRelations Children");
        out = exec("show");
        assertHas(out, "== lcaAttach: \"Attach Child Parts\"");
        assertHas(out, "_comboRelationTypes: combo [*Assembly] [Reference]");
        assertHas(out, "_comboSearchTypes: combo [*Part] (disabled)");
        assertHas(out, "_tabPageAttach: tabs [Existing, New] selected=Existing");
    }

    @Test
    public void theSearchFindsSubtypesAndASingleRelationTakesOneRow() throws Exception {
        // SINGLE cardinality lets only one result row be chosen.
        addToWebType("Part", "Rel.Children.Cardinality=SINGLE");
        start();
        exec("select P0002");
        exec("run lcaattach Relation=Children");
        exec("press Apply");
        String out = exec("show");
        assertHas(out, "Part/P0001 | P-001");
        assertHas(out, "StdPart/P0003 | P-003");
        // A search for Part also finds the StdPart subtype, but not document revisions.
        assertHasNot(out, "DocRevision/DR0001");
        // After a search, Apply turns into Back and OK into Next.
        assertHas(out, "buttons: OK=\"OK\" Apply=\"Back\"");
        out = exec("press OK");
        assertHas(out, "[message] error: No row is selected");
        assertHasNot(out, "[dialog] closed");
        // Choosing two rows is refused under SINGLE cardinality.
        assertHas(exec("rows _tableResults P0001 P0003"), "takes one row");
        exec("press Apply");
        assertHas(exec("show"), "buttons: OK=\"Next\" Apply=\"Search\"");
    }

    @Test
    public void addCreatesWithTheRelationsAttachNewCommandAndKeepsTheDialogOpen() throws Exception {
        start();
        exec("select P0002");
        exec("run lcaattach Relation=Children");
        exec("pick _tabPageAttach New");
        String out = exec("show");
        assertHas(out, "_borderNewAttrs: title=\"Part Attributes\"");
        // On the New tab, OK creates and closes, while Apply adds and keeps the dialog open.
        assertHas(out, "buttons: OK=\"Create\" Apply=\"Add\"");
        exec("pick _comboNewTypes StdPart");
        exec("set V_name Spacer");
        out = exec("press Apply");
        assertHas(out, "Spacer created and attached to Nut");
        assertHasNot(out, "[dialog] closed");
        // Turning on show data lists the newly created object among the results.
        exec("check _checkShowData on");
        assertHas(exec("show"), "StdPart/STD0001 | STDPART-0001 | Spacer");
        assertHas(exec("objects P0002"), "Children -> STD0001 (Assembly)");
    }

    @Test
    public void createThenAttachNeedsTheRequiredValuesAndACreateCommand() throws Exception {
        // Makes V_weight a required integer, and gives ActCommon an empty create command.
        addToWebType("Part", "Attribute.V_weight=INTEGER;required");
        addToWebType("ActCommon", "CreateCommand=");
        start();
        exec("select F0001");
        exec("run lcaattach");
        exec("pick _tabPageAttach New");
        exec("set V_name Frame");
        String out = exec("press OK");
        // Required values are checked before anything is created.
        assertHas(out, "[message] error: Weight (g) is required");
        assertHasNot(out, "created");
        exec("set V_weight 40");
        out = exec("press OK");
        assertHas(out, "Part Frame created");
        assertHas(out, "1 object(s) attached to Designs by Content");
        assertHas(out, "[dialog] closed lcaAttach");
        assertHas(exec("objects F0001"), "Content -> PAR0001");
        exec("run lcaattach");
        exec("pick _tabPageAttach New");
        exec("pick _comboSearchTypes ActCommon");
        out = exec("press OK");
        // With no create command, the run fails and no ActCommon object is left behind.
        assertHas(out, "[message] error: The chosen type has no create method");
        assertHas(out, "[status] Command failed");
        assertHasNot(exec("objects"), "ActCommon V_ID=ACTCOMMON");
    }
}
