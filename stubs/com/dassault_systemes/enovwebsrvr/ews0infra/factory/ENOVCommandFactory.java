// Stand-in for the host's command factory: calls of the object server's operations.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.LogonToken;
import standin.ServerCall;

public class ENOVCommandFactory {
    public static ENOVIClientCommand createClientCommand(String name, ENOVILogonToken token) {
        return new ServerCall(name, (LogonToken) token);
    }

    public static ENOVICommand getCommandEngine(ENOVILogonToken token) {
        return new ServerCall(null, (LogonToken) token);
    }
}
