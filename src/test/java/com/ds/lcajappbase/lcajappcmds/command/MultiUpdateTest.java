/*
 * Tests lcamultiupdate. Selected objects that share a top type and attribute set fill
 * _tableResults with every row marked, and _cbColumns lists their attributes by label. The editor
 * shown (text, select or date) follows the picked attribute. OK or Apply writes the one value to
 * each marked row's object. A run with no marked row, or with a required attribute left empty,
 * fails and keeps the dialog.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class MultiUpdateTest extends PortalTest {
    @Test
    public void multiUpdateSetsTheValueOnEverySelectedRow() throws Exception {
        start();
        exec("select P0001 P0002 P0003");
        assertHas(exec("run lcamultiupdate"), "[dialog] opened lcaMultiUpdate");
        String out = exec("show");
        assertHas(out, "_cbColumns: combo [*Name] [Description] [Material] [Weight (g)] [Due Date]\n");
        assertHas(out, "* ENOVIA/default/Part/P0002 | P-002 | Nut");
        assertHas(out, "* ENOVIA/default/StdPart/P0003 | P-003 | Washer");
        exec("pick _cbColumns Weight (g)");
        exec("set text 25");
        // Only P0001 and P0003 are marked, so P0002 keeps its weight of 4.
        exec("rows _tableResults P0001 P0003");
        out = exec("press OK");
        assertHas(out, "[dialog] closed lcaMultiUpdate");
        assertHas(out, "[status] Command succeeded");
        assertHas(exec("objects P0001"), "V_weight=25");
        assertHas(exec("objects P0002"), "V_weight=4");
        assertHas(exec("objects P0003"), "V_weight=25");
    }

    @Test
    public void objectsOfDifferentTopTypesOrAttributesOpenNoDialog() throws Exception {
        // Giving StdPart its own attribute list makes P0002 (a Part) and P0003 (a StdPart) differ,
        // just as a Part and an Action do. Neither pair opens the dialog.
        addToWebType("StdPart", "Attributes=V_finish");
        start();
        exec("select P0001 A0001");
        String out = exec("run lcamultiupdate");
        assertHas(out, "[message] info: The selected objects are not of the same type");
        assertHasNot(out, "opened lcaMultiUpdate");
        exec("select P0002 P0003");
        out = exec("run lcamultiupdate");
        assertHas(out, "[message] info: The selected objects are not of the same type");
        assertHasNot(out, "opened lcaMultiUpdate");
    }

    @Test
    public void theEditorFollowsTheAttribute() throws Exception {
        // With a value list on V_material, picking Material shows the select combo and hides the
        // text field. The weight shows the text field with a digits-only format, which rejects
        // "2x". The due date shows an empty date editor.
        addToWebType("StdPart", "Attribute.V_material=STRING;values=STEEL|ALU");
        start();
        exec("select P0001 P0003");
        exec("run lcamultiupdate");
        exec("pick _cbColumns Material");
        String out = exec("show");
        assertHas(out, "select: combo [*STEEL \"Steel\"] [ALU \"Aluminium\"]\n");
        assertHas(out, "text: text \"\" (hidden)");
        exec("pick _cbColumns Weight (g)");
        assertHas(exec("show"), "text: text \"\" format=^[0-9]*$\n");
        assertHas(exec("set text 2x"), "text does not take \"2x\"");
        exec("pick _cbColumns Due Date");
        out = exec("show");
        assertHas(out, "date: date (none)\n");
        assertHas(out, "select: combo [*STEEL \"Steel\"] [ALU \"Aluminium\"] (hidden)");
        // 2028-02-29 is a valid leap day, and it is written to both objects.
        exec("set date 2028-02-29");
        exec("press OK");
        assertHas(exec("objects P0001"), "V_due=2028-02-29");
        assertHas(exec("objects P0003"), "V_due=2028-02-29");
    }

    @Test
    public void aValueListColumnWhereAnObjectHasNoValuesOffersNoneFromTheColumnBefore() throws Exception {
        addToWebType("Part", "Attributes=V_material,V_weight,V_due,V_finish\nAttribute.V_finish=STRING;values=MATT|GLOSS");
        // P0003's StdPart gives V_material the list "|", which offers no entries. After V_finish
        // with MATT and GLOSS was picked, switching to Material shows an empty combo rather than
        // V_finish's values. OK then leaves P0001's material at STEEL.
        addToWebType("StdPart", "Attribute.V_material=STRING;values=|");
        start();
        exec("select P0001 P0003");
        exec("run lcamultiupdate");
        exec("pick _cbColumns V_finish");
        exec("pick _cbColumns Material");
        assertHas(exec("show"), "select: combo\n");
        exec("press OK");
        assertHas(exec("objects P0001"), "V_material=STEEL");
    }

    @Test
    public void noRowOrAMissingRequiredValueFails() throws Exception {
        // P0004 is added to the store without a V_ID, so its required Part Number is empty.
        append("server/store.ini", "\n[object P0004]\ntype=Part\nV_name=Spacer\nV_status=IN_WORK\n");
        start();
        exec("select P0001 P0004");
        exec("run lcamultiupdate");
        exec("set text Renamed");
        // "rows" with no IDs unmarks every row, so Apply has nothing to write.
        exec("rows _tableResults");
        String out = exec("press Apply");
        assertHas(out, "[message] info: No row is selected");
        assertHas(out, "[status] Command failed");
        // Once _btnSelectAll marks both rows, OK fails on P0004's missing V_ID. P0001 is still
        // renamed in both the table and the store, so writes are made row by row and the earlier
        // one is kept.
        exec("press _btnSelectAll");
        out = exec("press OK");
        assertHas(out, "[message] error: Part Number is required");
        assertHas(out, "[status] Command failed");
        out = exec("show");
        assertHas(out, "open dialogs: lcaMultiUpdate (window 1)");
        assertHas(out, "* ENOVIA/default/Part/P0001 | P-001 | Renamed");
        assertHas(out, "* ENOVIA/default/Part/P0004 |  | Spacer");
        assertHas(exec("objects P0001"), "V_name=Renamed");
        assertHas(exec("objects P0004"), "V_name=Spacer");
    }
}
