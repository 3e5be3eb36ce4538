/*
 * Drives the lcasearch command through the portal's text commands. A run with a Type opens the
 * pprSearch form, `set` fills a field, and pressing _search opens lcaSearchResults, whose text is
 * read back with show. start runs before each test, so each test begins by launching its own
 * command.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

import static org.junit.Assert.assertTrue;

public class SearchTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    @Test
    public void searchListsOnlyTheObjectsMatchingTheCriteria() {
        // The form is built from the Type parameter: the title is the type, V_name is an empty
        // text field, and Part has no V_description field.
        assertHas(exec("run lcasearch Type=Part"), "[dialog] opened pprSearch");
        String form = exec("show");
        assertHas(form, "== pprSearch: \"Part\"");
        assertHas(form, "V_name: text \"\"");
        assertHasNot(form, "V_description:");
        // B* is a wildcard on V_name: the results expect the query Part{V_name=B*} and list Bolt,
        // but not Nut or Washer.
        exec("set V_name B*");
        assertHas(exec("press _search"), "[dialog] opened lcaSearchResults");
        String results = exec("show");
        assertHas(results, "_noun: \"Part\"");
        assertHas(results, "_query: \"Part{V_name=B*}\"");
        assertHas(results, "ENOVIA/default/Part/P0001 | P-001 | Bolt");
        assertHasNot(results, "Nut");
        assertHasNot(results, "Washer");
    }

    @Test
    public void otherNotificationsOpenNoResults() {
        exec("run lcasearch Type=Part");
        // The results dialog opens on _search, and the test expects that pressing another
        // notification name such as onSearch does not open it.
        assertHasNot(exec("press onSearch"), "lcaSearchResults");
    }

    @Test
    public void anUnknownTypeBuildsNoFormAndTracesTheError() {
        // Only errors traced after this count are searched, so errors left by earlier tests cannot
        // satisfy the check.
        int traced = WSTraceMgr.ERRORS.size();
        exec("run lcasearch Type=Nope");
        assertTrue(WSTraceMgr.ERRORS.subList(traced, WSTraceMgr.ERRORS.size()).contains("Failed to get type from: Nope"));
        String form = exec("show");
        // An unknown type keeps the default "Search" title and builds no _search button.
        assertHas(form, "== pprSearch: \"Search\"");
        assertHasNot(form, "_search");
    }
}
