package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

public class SearchTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
    }

    @Test
    public void searchListsOnlyTheObjectsMatchingTheCriteria() {
        assertHas(exec("run lcasearch Type=Part"), "[dialog] opened pprSearch");
        String form = exec("show");
        assertHas(form, "== pprSearch: \"Part\"");
        assertHas(form, "V_name: text \"\"");
        assertHasNot(form, "V_description:");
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
        assertHasNot(exec("press onSearch"), "lcaSearchResults");
    }

    @Test
    public void anUnknownOrMissingTypeBuildsNoFormAndTracesTheError() {
        assertHas(exec("run lcasearch Type=Nope"), "[error traced] Failed to get type from: Nope");
        String form = exec("show");
        assertHas(form, "== pprSearch: \"Search\"");
        assertHasNot(form, "_search");
        exec("press Cancel");
        assertHas(exec("run lcasearch"), "[error traced] Failed to get type from: null");
    }
}
