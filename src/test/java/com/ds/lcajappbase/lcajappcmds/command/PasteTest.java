/*
 * Tests lcapaste. With exactly one destination selected and a filled clipboard, lcaPaste lists the
 * objects to paste and offers the destination's relations that accept them, plus their relation
 * types. OK attaches every listed object through the picked relation and type. Each refusal gives
 * an info message, fails the command and opens no dialog.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;
import standin.PortalTest;

public class PasteTest extends PortalTest {
    /**
     * Checks the three signs of a refusal together: the info message, the failed status and no
     * opened dialog.
     */
    private static void assertRefused(String out, String message) {
        assertHas(out, "[message] info: " + message);
        assertHas(out, "[status] Command failed");
        assertHasNot(out, "[dialog] opened");
    }

    @Test
    public void pasteAttachesTheClipboardThroughThePickedRelation() throws Exception {
        start();
        exec("select P0001 P0003");
        exec("run lcacopy");
        exec("select P0002");
        assertHas(exec("run lcapaste"), "[dialog] opened lcaPaste");
        String out = exec("show");
        assertHas(out, "StdPart/P0003 | Standard Part | Washer");
        assertHas(out, "_comboRelations: combo [*Children \"Child Parts\"]");
        // Picking Reference sets the relation type stored with each link, which shows as
        // "(Reference)" in the dump. The reload notice names the destination and the relation.
        exec("pick _comboRelationTypes Reference");
        out = exec("press OK");
        assertHas(out, "2 object(s) attached to Nut by Children");
        assertHas(out, "[notify] reload node: [ENOVIA/default/Part/P0002] relationship Children");
        String objects = exec("objects P0002");
        assertHas(objects, "Children -> P0001 (Reference)");
        assertHas(objects, "Children -> P0003 (Reference)");
    }

    @Test
    public void theFirstRelationTypeThatTakesTheClipboardIsSelected() throws Exception {
        // An Assembly type that only takes StdPart cannot take P0002, a Part. It is left out, so
        // Reference is the only entry and is selected.
        addToWebType("Part", "Rel.Children.NewTypes.Assembly=StdPart");
        start();
        exec("select P0002");
        exec("run lcacopy");
        exec("select P0001");
        exec("run lcapaste");
        assertHas(exec("show"), "_comboRelationTypes: combo [*Reference]\n");
        exec("press OK");
        assertHas(exec("objects P0001"), "Children -> P0002 (Reference)");
    }

    @Test
    public void eachRefusalGivesItsMessageAndNoDialog() throws Exception {
        start();
        exec("select");
        // The refusals are checked in turn: an empty selection, more than one destination, and an
        // empty clipboard with F0001 as destination. Then come the destination among several
        // copied objects, the destination as the single copied object, and a Part plus a
        // DocRevision that no relation of P0002 takes.
        assertRefused(exec("run lcapaste"), "Select the destination object to paste to");
        exec("select P0001 P0002");
        assertRefused(exec("run lcapaste"), "Only one destination object must be selected");
        exec("select F0001");
        assertRefused(exec("run lcapaste"), "The clipboard is empty");
        exec("select P0001 P0002");
        exec("run lcacopy");
        exec("select P0002");
        assertRefused(exec("run lcapaste"), "One of the objects to paste is the destination object");
        exec("run lcacopy");
        assertRefused(exec("run lcapaste"), "The object to paste is the destination object");
        exec("select P0001 DR0001");
        exec("run lcacopy");
        exec("select P0002");
        assertRefused(exec("run lcapaste"), "No relation of the destination object accepts the objects to paste");
    }

    @Test
    public void theRequestedRelationComesFirstAndTheOthersAlphabetically() throws Exception {
        // Part's relations become Documents, Children and Alternates. Without Relation the combo
        // sorts them alphabetically, and Relation=Documents moves Documents to the front with the
        // rest still sorted.
        addToWebType("Part", "Relationships=Documents,Children,Alternates\nRel.Documents.Types=DocRevision,Document,Part\n"
                + "Rel.Alternates.Attach=GenericAttachCmd\nRel.Alternates.Types=Part");
        start();
        exec("select P0003");
        exec("run lcacopy");
        exec("select P0002");
        exec("run lcapaste");
        assertHas(exec("show"), "combo [*Alternates] [Children \"Child Parts\"] [Documents]\n");
        exec("press Cancel");
        exec("run lcapaste Relation=Documents");
        assertHas(exec("show"), "combo [*Documents] [Alternates] [Children \"Child Parts\"]\n");
    }

    @Test
    public void childPastesThatObjectAlone() throws Exception {
        start();
        exec("select P0002");
        exec("run lcacopy");
        exec("select F0001");
        // Child=A0002 pastes that object alone in place of the clipboard's P0002, under a singular
        // frame title. Choosing A0002 itself as the destination is refused like any self-paste.
        exec("run lcapaste Child=A0002");
        String out = exec("show");
        assertHas(out, "_contentsFrame: title=\"Object to be attached\"");
        assertHas(out, "ActCommon/A0002 | Action | Release\n");
        assertHasNot(out, "Nut");
        assertHas(out, "_comboRelations: combo [*Content]");
        assertHas(exec("press OK"), "1 object(s) attached to Designs by Content");
        String objects = exec("objects F0001");
        assertHas(objects, "Content -> A0002");
        assertHasNot(objects, "Content -> P0002");
        exec("select A0002");
        assertRefused(exec("run lcapaste Child=A0002"), "The object to paste is the destination object");
    }
}
