/*
 * Checks the lcaObjectRelation dialog on P0001. Given a Relation parameter, the dialog lists the
 * objects linked through that relation, under a title built from the object's name and the
 * relation's alias. Without the parameter it lists nothing and traces an error.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

import static org.junit.Assert.assertTrue;

public class ObjectRelationTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
        exec("select P0001");
    }

    @Test
    public void theDialogListsTheObjectsRelatedThroughTheRelation() {
        assertHas(exec("open lcaObjectRelation Relation=Children"), "[dialog] opened lcaObjectRelation");
        String out = exec("show");
        // The title joins the name Bolt and the alias Child Parts with two spaces.
        assertHas(out, "== lcaObjectRelation: \"Bolt  Child Parts\"");
        assertHas(out, "StdPart/P0003 | P-003 | Washer");
        // DR0001 is related to P0001 in another way, so the Children list leaves it out.
        assertHasNot(out, "DR0001");
    }

    @Test
    public void withoutRelationNothingIsListedAndTheErrorIsTraced() {
        // Only errors traced after this count are searched, so earlier tests cannot satisfy the
        // check.
        int traced = WSTraceMgr.ERRORS.size();
        exec("open lcaObjectRelation");
        assertTrue(WSTraceMgr.ERRORS.subList(traced, WSTraceMgr.ERRORS.size()).toString().contains("Missing required parameter \"Relation\""));
        String out = exec("show");
        assertHas(out, "== lcaObjectRelation: \"Related Objects\"");
        assertHasNot(out, "Washer");
    }
}
