/*
 * Runs lcacreate end to end. A test may first edit the portal's resources, settings or store, and
 * in every test here such edits come before start(). It then fills the generic create dialog with
 * set and pick commands and presses a button. The printed status and dialog events are checked
 * together with the object dump from "objects".
 */
package com.ds.lcajappbase.lcajappcmds.command;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import org.junit.Test;
import standin.PortalTest;

import static org.junit.Assert.assertEquals;

public class CreateTest extends PortalTest {
    @Test
    public void createMakesTheObjectClosesTheDialogAndOpensItsIdCard() throws Exception {
        // an ID card view of the test's own, so the card lcaIDCardOpen restacks shows its UUID
        append("resources/dialog/lcaIDCardProbe.XMLDlg", "<CATDialogBox Controller=\"" + LCABaseController.class.getName() + "\"/>");
        // With the preference naming the view "Probe", the card that opens is lcaIDCardProbe, so
        // the card dialog's name is "lcaIDCard" followed by the view name.
        append("settings/LCAPreferences.properties", "IdCardView=Probe\n");
        start();
        exec("select");
        exec("run lcacreate Type=Part");
        String out = exec("show");
        assertHas(out, "== lcaGenericCreate: \"Create: Part\"");
        assertHas(out, "_typeList: combo [*Part] [StdPart \"Standard Part\"]\n");
        assertHas(out, "_attrWebPart: title=\"Part Attributes\"");
        exec("set V_ID P-100");
        exec("set V_name Screw");
        exec("pick V_material ALU");
        exec("set V_weight 7");
        out = exec("press OK");
        assertHas(out, "[status] Command succeeded");
        assertHas(out, "[dialog] closed lcaGenericCreate");
        assertHas(out, "[dialog] opened lcaIDCardProbe");
        // The new object's UUID carries a type prefix and a counter that is shared across types,
        // as the next test shows: its Part copy is PAR0001 and the StdPart after it is STD0002.
        assertEquals("PAR0001", param(activeDialog(), "UUID"));
        assertHas(exec("objects PAR0001"), "PAR0001 Part V_ID=P-100 V_name=Screw V_description= V_material=ALU V_weight=7");
    }

    @Test
    public void applyAddsACopyAndKeepsTheDialogOpenForTheTypePicked() throws Exception {
        start();
        // CopyFrom=P0001 prefills the form from that object, so the name starts as "Bolt". The
        // saved copy keeps P0001's description, material, weight and due date, and takes only the
        // typed V_ID.
        exec("run lcacreate Type=Part CopyFrom=P0001");
        assertHas(exec("show"), "V_name: text \"Bolt\"");
        exec("set V_ID P-200");
        String out = exec("press Apply");
        assertHas(out, "[status] Command succeeded");
        // Apply creates the object but leaves the dialog open, unlike OK.
        assertHasNot(out, "[dialog] closed");
        // Picking another type rebuilds the same dialog in place: it stays one window, and the
        // title switches to "Standard Part". V_ID is refilled from the copied source with "P-001",
        // so the "P-200" typed earlier is not carried over.
        exec("pick _typeList StdPart");
        out = exec("show");
        assertHas(out, "open dialogs: lcaGenericCreate (window 1)\n");
        assertHas(out, "== lcaGenericCreate: \"Create: Standard Part\"");
        assertHas(out, "V_ID: text \"P-001\"");
        exec("set V_ID S-1");
        exec("press Apply");
        out = exec("objects");
        assertHas(out, "PAR0001 Part V_ID=P-200 V_name=Bolt V_description=Hex bolt M8 V_material=STEEL V_weight=12 V_due=2027-01-15");
        assertHas(out, "STD0002 StdPart V_ID=S-1 V_name=Bolt");
    }

    @Test
    public void aTypeWithOneCreateTypeHasItsListDisabled() throws Exception {
        start();
        exec("run lcacreate Type=StdPart");
        // With a single create type the combo holds only that entry and is disabled.
        assertHas(exec("show"), "_typeList: combo [*StdPart \"Standard Part\"] (disabled)");
    }

    @Test
    public void anEmptyCreateTypeListCreatesTheDialogsType() throws Exception {
        // An empty CreateTypeList gives a combo with no entries that is disabled, yet OK still
        // creates an object of the dialog's own Type.
        addToWebType("Part", "CreateTypeList=");
        start();
        exec("run lcacreate Type=Part");
        assertHas(exec("show"), "_typeList: combo (disabled)\n  _attrWebPart: title=\"Part Attributes\"");
        exec("set V_ID P-400");
        assertHas(exec("press OK"), "[message] info: Part P-400 created");
    }

    @Test
    public void anEmptyRequiredAttributeCreatesNothing() throws Exception {
        addToWebType("Part", "Attribute.V_name=STRING;required;query");
        start();
        exec("run lcacreate Type=Part");
        exec("set V_ID P-300");
        // OK and Apply are checked against the same failure. As the checks after the loop show,
        // neither closes the dialog nor creates P-300.
        for (String button : new String[] {"OK", "Apply"}) {
            String out = exec("press " + button);
            assertHas(out, "[message] error: Name is required");
            assertHas(out, "[status] Command failed");
        }
        assertHas(exec("show"), "open dialogs: lcaGenericCreate");
        assertHasNot(exec("objects"), "P-300");
    }

    @Test
    public void anUnknownAdapterLeavesOnlyCancel() throws Exception {
        // With the store's adapter renamed away from ENOVIA, OK and Apply come up disabled and a
        // press of OK is refused. Cancel still closes the dialog.
        changeStore("adapters=ENOVIA", "adapters=OTHER");
        start();
        exec("run lcacreate Type=Part");
        assertHas(exec("show"), "buttons: OK=\"OK\" (disabled) Apply=\"Apply\" (disabled) Cancel=\"Cancel\"\n");
        assertHas(exec("press OK"), "OK is hidden or disabled");
        assertHas(exec("press Cancel"), "[dialog] closed lcaGenericCreate");
    }

    @Test
    public void thePortalPanelHoldsTheCreateDialogOfItsType() throws Exception {
        start();
        // The panel form opened in window 2 embeds lcaGenericCreate, whose Cancel is disabled
        // there. The embedded dialog receives Type from the open parameters and an
        // LCACommandObject whose name is lcacreate.
        assertHas(exec("open PPRCreateFormENOVIA Type=Part"), "[dialog] opened PPRCreateFormENOVIA in window 2");
        assertHas(exec("show"), "lcaGenericCreate: \"Create: Part\" buttons: OK Apply Cancel (disabled)");
        CATDialog form = activeDialog().find("lcaGenericCreate");
        assertEquals("Part", param(form, "Type"));
        assertEquals("lcacreate", ((PPRCommand) param(form, "LCACommandObject")).getName());
        exec("set V_ID P-400");
        exec("set V_name Pin");
        assertHas(exec("press OK"), "[status] Command succeeded");
        assertHas(exec("objects PAR0001"), "PAR0001 Part V_ID=P-400 V_name=Pin");
    }
}
