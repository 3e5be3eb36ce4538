/*
 * Checks two dialogs. lcaWebTypes is a sortable table of every web type definition file, with a
 * count, and clicking a name opens lcaWebType. lcaWebType shows one type's mapping, parent,
 * creatable types, definition and label files, commands, relations and interfaces, and links in it
 * stack further lcaWebType dialogs. A type is found by WebType, by ServerType with an optional
 * Modeler, or by Document. rows parses table rows from show output and is also used by
 * LogonAndCacheTest and PIICheckTest.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WebTypesTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    /** The cells of the table rows shown, the row key first. */
    static List<String[]> rows(String show) {
        List<String[]> rows = new ArrayList<>();
        for (String line : show.split("\n"))
            if (line.matches(" {8}\\d+ \\|.*")) rows.add(line.trim().split(" \\| ", -1));
        return rows;
    }

    @Test
    public void listsEveryWebTypeAndAClickedNameOpensIt() {
        // The expected count is the number of files named ENOVWebObject* in docs/javacommon.
        int count = new File(dataRoot, "docs/javacommon").list((d, n) -> n.startsWith("ENOVWebObject")).length;
        exec("open lcaWebTypes");
        String show = exec("show");
        assertHas(show, "_lblCount: \"" + count + "\"");
        assertEquals(count, rows(show).size());
        assertHas(show, " | {I_StdPart.gif} StdPart (link) | Standard Part | ENOVIA:StdPartMaster");
        for (String[] row : rows(show))
            if (row[1].equals("{I_Part.gif} Part (link)")) {
                assertEquals("ENOVIA:PartMaster", row[3]);
                exec("press _table " + row[0] + " 0");
            }
        assertHas(exec("show"), "== lcaWebType: \"Web Type Part (Part)\"");
    }

    @Test
    public void aClickAfterASortOpensTheTypeShownInThatRow() {
        exec("open lcaWebTypes");
        // Column 2 is cell 3, the mapping, checked as descending without regard to case.
        exec("press _table sort 2 desc");
        List<String[]> rows = rows(exec("show"));
        for (int i = 1; i < rows.size(); i++)
            assertTrue(rows.get(i - 1)[3].compareToIgnoreCase(rows.get(i)[3]) >= 0);
        String name = rows.get(1)[2];
        exec("press _table 1 0");
        // The title takes the type name from the link text in cell 1 and the label from cell 2.
        assertHas(exec("show"), "== lcaWebType: \"Web Type " + rows.get(1)[1].replaceAll(".* (\\S+) \\(link\\)", "$1") + " (" + name + ")\"");
    }

    @Test
    public void oneWebTypeShowsItsDefinitionAndThisProgramsCommands() {
        exec("open lcaWebType WebType=Part");
        String show = exec("show");
        assertHas(show, "== lcaWebType: \"Web Type Part (Part)\"");
        assertHas(show, "_lblWebTypeMapping: \"ENOVIA:PartMaster\"");
        assertHas(show, "_lnkParent: link \"GENERIC\"");
        assertHas(show, "CreateType1: link \"StdPart\"");
        assertHas(show, "_lnkENOVWebObjectFile: link \"docs/javacommon/ENOVWebObjectPart.properties\" image=check_mark.gif");
        assertHas(show, "_lnkENOVWebLabelsFile: link \"docs/javacommon/ENOVWebLabelsPart_en.properties\" image=check_mark.gif");
        assertHas(show, "| {I_lcacopy.gif} lcacopy | lcacopy |  | [ ] | [x] | [x] | [ ] | {check_mark.gif}");
        assertHas(show, "| {I_lcadelete.gif} lcadelete | lcadelete |  | [x] | [ ] | [x] | [ ]");
        assertHas(show, "pkg0: \"com.ds.lcajappbase.lcajappcmds.command\"");
        // Relations are numbered name0, name1 and so on; Children carries the alias Child Parts
        // and displays type Part.
        assertHas(show, "name1: \"Children\"\n  _lblAlias: \"Child Parts\"\n  _lblDisplayTypeTitle: \"Display type:\"\n  _lblDisplayType: link \"Part\"");
        assertHas(show, "_lblAttachTitle: \"Attach Child Parts\"\n  _lblAttachCardinality: \"MULTI\"");
        assertHas(show, "_lblAttachNewCommand: \"GenericAttachNewCmd\"");
        assertHas(show, "_lblDetachCommand: \"GenericDetachCmd\"");
        assertHas(show, "Usage0: \"DetachOptionsChildren: \"\n  Cmd0: \"Keep;Delete\"");
        // Part has no interfaces, so their frame is hidden.
        assertHas(show, "_frmItf:  (hidden)");
        exec("press onDocumentChanged");
        show = exec("show");
        // After onDocumentChanged the Children relation must appear once, not twice.
        assertEquals(show.indexOf("name1: \"Children\""), show.lastIndexOf("name1: \"Children\""));
        exec("pick _cmbCmdImpl lcacopy");
        // Picking a command shows a status label, and the placeholder entry clears it.
        assertHas(exec("show"), "_lblCmdImpl: \"This function still being implemented...\" image=question_mark.gif");
        exec("pick _cmbCmdImpl -- Please Select --");
        assertHas(exec("show"), "_lblCmdImpl: \"\"");
    }

    @Test
    public void linksStackTheLinkedWebTypeButNotGeneric() {
        exec("open lcaWebType WebType=Part");
        // The rel0 display-type link opens DocRevision on top of Part; Cancel returns to Part.
        exec("press rel0/_lblDisplayType");
        assertHas(exec("show"), "\"Web Type DocRevision (Document Revision)\"");
        exec("press Cancel");
        exec("press _frmCreateTypes/CreateType1");
        assertHas(exec("show"), "\"Web Type StdPart (Standard Part)\"");
        // Two parent presses go from StdPart to Part and then to GENERIC.
        exec("press _lnkParent");
        exec("press _lnkParent");
        String generic = exec("show");
        assertHas(generic, "\"Web Type GENERIC (Object)\"");
        assertHas(generic, "_lnkParent: link \"Generic\"");
        // GENERIC's parent link, Generic, opens no dialog.
        assertHasNot(exec("press _lnkParent"), "[dialog] opened");
    }

    @Test
    public void theTypeIsFoundByServerTypeOrDocumentAndAnUnmappedOneBuildsNothing() {
        exec("open lcaWebType ServerType=StdPartMaster");
        assertHas(exec("show"), "\"Web Type StdPart (Standard Part)\"");
        // When Modeler and ServerType are given, they decide the type even though WebType names
        // Part.
        exec("open lcaWebType Modeler=ENOVIA ServerType=Folder WebType=Part");
        assertHas(exec("show"), "\"Web Type Folder (Folder)\"");
        exec("open lcaWebType Document=ENOVIA/DocumentRevision");
        assertHas(exec("show"), "\"Web Type DocRevision (Document Revision)\"");
        // A modeler with no mapping finds no type, and WebType is not used in its place.
        exec("open lcaWebType Modeler=OTHER ServerType=Folder WebType=Part");
        String none = exec("show");
        assertHas(none, "_lblWebTypeName: \"\"");
        assertHasNot(none, "pkg0");
    }

    @Test
    public void interfacesMissingFilesAndRelationsWithoutCommands() {
        exec("open lcaWebType WebType=DocRevision");
        String show = exec("show");
        // DocRevision lists its interface with the implementing class, and a Files relation with
        // no attach, detach or command frames.
        assertHas(show, "Itf0: \"ENOVIMasterVersionObject: \"\n  Impl0: \"standin.MasterVersion\"");
        assertHas(show, "name0: \"Files\"");
        assertHas(show, "_frmAttach:  (hidden)\n  _frmDetach:  (hidden)");
        assertHas(show, "_frmCmd:  (hidden)");
        exec("open lcaWebType WebType=ACTCOMMON");
        show = exec("show");
        // A missing label file shows the invalid image, a tooltip and a disabled link, and
        // ACTCOMMON has no server mapping.
        assertHas(show, "_lnkENOVWebLabelsFile: link \"docs/javacommon/ENOVWebLabelsACTCOMMON_en.properties\" image=invalid.gif tooltip=\"Not found under CATInstallPath\" (disabled)");
        assertHas(show, "_lblWebTypeMapping: \"\"");
    }
}
