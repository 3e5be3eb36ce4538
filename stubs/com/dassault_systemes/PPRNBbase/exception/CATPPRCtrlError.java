// Stand-in for the host portal's controller error.
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRCtrlError extends Exception {
    public CATPPRCtrlError(String message) {
        super(message);
    }
}
