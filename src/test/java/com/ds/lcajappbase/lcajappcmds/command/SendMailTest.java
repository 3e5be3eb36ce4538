/*
 * Checks the lcasendmail dialog on object P0002: the @Before step selects P0002 and runs the
 * command, so each test starts with the mail dialog open. The test fills the fields with set and
 * sends with OK.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Before;
import org.junit.Test;
import standin.PortalTest;

public class SendMailTest extends PortalTest {
    @Before
    public void startPortal() throws Exception {
        start();
        exec("select P0002");
        exec("run lcasendmail");
    }

    @Test
    public void okSendsToCCSubjectMessageAndTheIDCardURL() {
        exec("set _txtTo jdoe@example.com");
        exec("set _txtCC asmith@example.com");
        exec("set _txtSubject Nut released");
        exec("set _txtMessage Please check it");
        String out = exec("press OK");
        // To and CC must appear on consecutive lines, in that order.
        assertHas(out, "[mail] To: jdoe@example.com\n[mail] CC: asmith@example.com\n");
        assertHas(out, "[mail] Subject: Nut released");
        assertHas(out, "[mail] Message: Please check it");
        // The message names the object (Nut) followed by a local URL that reopens its ID card by
        // UUID.
        assertHas(out, "Nut | http://localhost:");
        assertHas(out, "/lca/portal?Command=lcaIDCardOpen&UUID=P0002");
        assertHas(out, "[dialog] closed lcaSendMail");
        assertHas(out, "[status] Command succeeded");
    }

    @Test
    public void anEmptyToSendsNothingAndKeepsTheDialog() {
        exec("set _txtSubject Nut released");
        String out = exec("press OK");
        assertHas(out, "[message] error: The To field must name at least one recipient");
        // An empty To fails validation: an error message is shown, no [mail] line is written and
        // lcaSendMail stays open.
        assertHasNot(out, "[mail]");
        assertHas(exec("show"), "open dialogs: lcaSendMail");
    }
}
