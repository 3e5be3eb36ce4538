// Stand-in for the host's settings error.
package com.dassault_systemes.catjsystem.catjsysetting;

public class CATSettingException extends Exception {
    public CATSettingException(String message, Throwable cause) {
        super(message, cause);
    }
}
