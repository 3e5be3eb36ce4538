/*
 * Checks the lcaJTSAdmin dialog. The dialog shows the logon user, server and logon context as
 * disabled fields, along with the time the type cache was loaded, and its clear-cache button
 * reloads the type definitions. changeStore edits the connection settings before start. loadTime
 * reads the _loadTime value out of the show output.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import org.junit.Test;
import standin.PortalTest;

import java.text.DateFormat;

import static org.junit.Assert.assertNotEquals;

public class LogonAndCacheTest extends PortalTest {
    private String loadTime() {
        String show = exec("show");
        // 17 is the length of `_loadTime: text "`; the value runs from there to the next quote.
        int at = show.indexOf("_loadTime: text \"") + 17;
        return show.substring(at, show.indexOf('"', at));
    }

    @Test
    public void showsTheLogonTokenDisabledAndTheCacheLoadTime() throws Exception {
        changeStore("host=localhost", "host=plm.example.test");
        changeStore("port=7001", "port=8443");
        changeStore("user=DEMO", "user=JDOE");
        changeStore("logonContext=PROJ1.ORG1.ADMIN", "logonContext=PROJ2.ORG1.MANAGER");
        start();
        exec("open lcaJTSAdmin");
        String show = exec("show");
        assertHas(show, "_user: text \"JDOE\" (disabled)");
        // The server is shown as host:port, built from the edited host and port.
        assertHas(show, "_server: text \"plm.example.test:8443\" (disabled)");
        assertHas(show, "_logonContext: text \"PROJ2.ORG1.MANAGER\" (disabled)");
        // The expected time uses the JVM's default date-time format of the cache load time.
        assertHas(show, "_loadTime: text \"" + DateFormat.getDateTimeInstance().format(ENOVXNodeTypeModel.CACHE_LOAD_TIME) + "\"");
    }

    @Test
    public void clearCacheReloadsTheTypesAndRemovesTheTypeModelSetting() throws Exception {
        start();
        // A new web object file appears after start and is only picked up once the cache is
        // cleared.
        append("docs/javacommon/ENOVWebObjectTool.properties", "Parent=GENERIC\nServerType=Tool\n");
        exec("open lcaWebTypes");
        int count = WebTypesTest.rows(exec("show")).size();
        exec("press Cancel");
        exec("open lcaJTSAdmin");
        String before = loadTime();
        // Waiting over a second makes the reloaded time differ, because the formatted time may
        // show no unit finer than a second.
        Thread.sleep(1100);
        assertHas(exec("press _btnClearCache"), "[settings] ENOVITypeModel removed");
        exec("press Cancel");
        exec("open lcaJTSAdmin");
        assertNotEquals(before, loadTime());
        exec("open lcaWebTypes");
        String types = exec("show");
        // After the reload, the new Tool type adds one row to the web types count.
        assertHas(types, "_lblCount: \"" + (count + 1) + "\"");
        assertHas(types, "Tool (link) | Tool | ENOVIA:Tool");
    }
}
