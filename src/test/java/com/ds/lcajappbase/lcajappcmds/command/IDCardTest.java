/*
 * Tests ID card dialogs. lcaopen stacks one card per selected object in the current window, and
 * lcaopennewwin opens a card in a new window. An open card reloads when its object is edited or
 * refreshed. The lcaLayout dialog switches the card view and saves the choice for later opens.
 * Card contents are read from "show" on the active dialog.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

import java.io.File;
import java.nio.file.Files;

public class IDCardTest extends PortalTest {
    @Test
    public void openShowsOneIDCardPerObjectAndTheLastCancelIssuesLcaclose() throws Exception {
        start();
        exec("select P0001 P0002");
        // Two cards stack in window 1, with the last selected object, Nut, on top. Only cancelling
        // the last remaining card sends lcaclose, naming that card's object.
        String out = exec("run lcaopen");
        assertHas(out, "[dialog] opened lcaIDCardStandard in window 1");
        out = exec("show");
        assertHas(out, "open dialogs: lcaIDCardStandard (window 1), lcaIDCardStandard (window 1)");
        assertHas(out, "== lcaIDCardStandard: \"Part : Nut\"");
        assertHas(out, "V_description: \"Hex nut M8\"");
        assertHasNot(exec("press Cancel"), "lcaclose");
        assertHas(exec("show"), "== lcaIDCardStandard: \"Part : Bolt\"");
        assertHas(exec("press Cancel"), "[notify] lcaclose: P0001");
    }

    @Test
    public void openInANewWindowIssuesNoLcaclose() throws Exception {
        start();
        exec("select P0001");
        exec("run lcaopen");
        exec("select P0002");
        // The card opened in window 2 sends no lcaclose when it is cancelled.
        assertHas(exec("run lcaopennewwin"), "[dialog] opened lcaIDCardStandard in window 2");
        assertHas(exec("show"), "== lcaIDCardStandard: \"Part : Nut\"");
        String out = exec("press Cancel");
        assertHas(out, "[dialog] closed lcaIDCardStandard");
        assertHasNot(out, "lcaclose");
    }

    @Test
    public void anOpenIDCardReloadsWhenItsObjectIsEditedOrRefreshed() throws Exception {
        start();
        exec("select P0001");
        exec("run lcaopen");
        exec("run lcaedit");
        exec("set V_name Big bolt");
        exec("press OK");
        String out = exec("show");
        assertHas(out, "== lcaIDCardStandard: \"Part : Big bolt\"");
        assertHas(out, "V_name: \"Big bolt\"");
        // a change the card is not told of shows after a refresh
        exec("run lcamultiupdate");
        exec("pick _cbColumns Weight (g)");
        exec("set text 30");
        exec("press OK");
        assertHas(exec("show"), "V_weight: \"12\"");
        // The refresh reloads the card, so the stored weight of 30 now shows.
        exec("run lcarefresh");
        assertHas(exec("show"), "V_weight: \"30\"");
    }

    @Test
    public void layoutSavesThePickedViewAndTheNextOpenUsesIt() throws Exception {
        // The preferences list two views, and a Compact card dialog is written with the Standard
        // controller and one attribute frame. Both are written before start().
        File settings = new File(dataRoot, "settings");
        settings.mkdirs();
        Files.write(new File(settings, "LCAPreferences.properties").toPath(), "IdCardViews=Standard,Compact\n".getBytes());
        File views = new File(dataRoot, "resources/dialog");
        views.mkdirs();
        Files.write(new File(views, "lcaIDCardCompact.XMLDlg").toPath(), ("<CATDialogBox Name=\"_dialogBox\" Buttons=\"Cancel\" "
                + "Controller=\"com.ds.lcajappbase.lcajappcmds.controller.IDCardStandardController\"><CATFrame Name=\"_attrFrame\"/></CATDialogBox>").getBytes());
        start();
        exec("select P0001");
        exec("run lcaopen");
        exec("open lcaLayout");
        String out = exec("show");
        assertHas(out, "Standard: radio off");
        assertHas(out, "Compact: radio off");
        // Pressing onDocumentChanged rebuilds the view list, and neither radio is marked even
        // though the Standard card is open.
        exec("press onDocumentChanged");
        assertHas(exec("show"), "Views\"\n    Standard: radio off\n    Compact: radio off\n  buttons:");
        // Picking a view closes the layout dialog and replaces the open card with one of that view
        // for the same object. The choice is kept, so the next lcaopen, for P0002, also uses
        // Compact.
        out = exec("pick Compact");
        assertHas(out, "[dialog] closed lcaLayout");
        assertHas(out, "[dialog] closed lcaIDCardStandard");
        assertHas(out, "[dialog] opened lcaIDCardCompact");
        out = exec("show");
        assertHas(out, "open dialogs: lcaIDCardCompact (window 1)\n");
        assertHas(out, "== lcaIDCardCompact: \"Part : Bolt\"");
        exec("press Cancel");
        exec("select P0002");
        assertHas(exec("run lcaopen"), "[dialog] opened lcaIDCardCompact");
        assertHas(exec("show"), "V_name: \"Nut\"");
    }
}
