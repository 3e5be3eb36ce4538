/*
 * Opens one lcaMultiUpdate dialog over the selected objects, but only when all of them resolve to
 * the same root web type and share attribute names and counts. execute loads each object, climbs
 * its type hierarchy and compares the roots. haveSameAttributes then compares each object's
 * attributes against the first object's. Any mismatch pushes and shows an info message instead of
 * stacking the dialog.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcamultiupdate;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Enumeration;
import java.util.Vector;

public class Generic extends LCABaseCommand {
    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.Generic.lcamultiupdate";

    public Generic() {
    }

    public void execute(CATSession p_session) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                "Generic.lcamultiupdate::execute");
        try {
            String[] elems = getUUIDs(p_session);
            // A null or empty selection returns after one trace line, and the finally block still
            // closes the trace.
            if (elems == null || elems.length == 0) {
                trace.println("No objects");
                return;
            }
            String typeTmp = null;
            String webTypeRef = null;
            ENOVIDataObject[] dataObjects = new ENOVIDataObject[elems.length];
            for (int n = 0; n < elems.length; n++) {
                dataObjects[n] = LCAJDialogUtils.getDataObject(p_session,
                        elems[n], ENOVTypeMask.EDIT_MASK);
                ENOVWebType tmpWT = dataObjects[n].getWebType();
                // Walk up to the topmost type below the generic base types
                webTypeRef = tmpWT.getNoun();
                // The walk stops at a null parent or at GENERIC, DOCCOMMON, ACTCOMMON or RSCBASE,
                // compared case-insensitively. For example, type X with parent Y, whose parent is
                // GENERIC, leaves webTypeRef as Y.
                String parentType;
                while ((parentType = tmpWT.getParent()) != null
                        && !parentType.equalsIgnoreCase("GENERIC")
                        && !parentType.equalsIgnoreCase("DOCCOMMON")
                        && !parentType.equalsIgnoreCase("ACTCOMMON")
                        && !parentType.equalsIgnoreCase("RSCBASE")) {
                    webTypeRef = parentType;
                    tmpWT = ENOVWebType.getWebType(webTypeRef);
                }
                // The first object's root type becomes the reference, and the first later object
                // with another root ends the command with ObjectsOfDifferentTypes.
                if (typeTmp == null) {
                    typeTmp = webTypeRef;
                } else if (!typeTmp.equals(webTypeRef)) {
                    MessageStack.pushInfoMessage("lcaMultiUpdate", "ObjectsOfDifferentTypes",
                            null, p_session);
                    showStatusMessage(p_session, false);
                    return;
                }
            }
            // A shared root type is not enough: the attribute sets must also match, and a mismatch
            // is reported with the same message.
            if (!haveSameAttributes(dataObjects)) {
                MessageStack.pushInfoMessage("lcaMultiUpdate", "ObjectsOfDifferentTypes",
                        null, p_session);
                showStatusMessage(p_session, false);
                return;
            }
            // The dialog gets the array through this session key, which cmdParams names. WEBTYPE
            // is the shared root type, equal for every object after the checks above.
            p_session.setVolatileProperty("ENOVIDataObjects", dataObjects);
            String cmdParams = "DATAOBECTS=ENOVIDataObjects;"
                    + "WEBTYPE=" + webTypeRef;
            stackSingleObjectDialog(p_session, "lcaMultiUpdate", cmdParams);
            return;
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Returns true when all objects match the first one. They must have the same
     * attribute names, the same editable names and the same counts of each.
     */
    private boolean haveSameAttributes(ENOVIDataObject[] selectedObjects) {

        // refNom and refEditableNoms hold the first object's names and editable names, while refNB
        // and refNBEditables hold its counts.
        Vector refNom = null;
        Vector refEditableNoms = null;
        int refNB = 0;
        int refNBEditables = 0;
        int nb = 0;
        int nbEditables = 0;
        boolean newRef = true;

        for (int p = 0; p < selectedObjects.length; p++) {

            if (refEditableNoms == null) {
                refEditableNoms = new Vector();
                refNom = new Vector();
            } else {
                newRef = false;
            }

            nb = 0;
            nbEditables = 0;

            Enumeration attributes = selectedObjects[p].getAttributes();
            ENOVIAttribute ea;
            while (attributes.hasMoreElements()) {
                ea = (ENOVIAttribute) attributes.nextElement();
                nb ++;
                // Later objects only need each name to appear in the reference list, so order is
                // ignored: reference {A,B} accepts {B,A} but rejects {A,C} at C.
                if (newRef) {
                    refNom.addElement (ea.getName());
                }else if(!refNom.contains(ea.getName())){
                             return false;
                      }
                if (ea.isEditable()) {
                    nbEditables ++;
                    if (newRef) {
                        refEditableNoms.addElement (ea.getName());
                    } else if(!refEditableNoms.contains (ea.getName())) {
                        return false;
                    }
                }
            }


            // Containment alone would let a subset pass, so the counts are compared too: reference
            // {A,B,C} rejects an object with only {A,B}.
            if (refNB == 0) {
                refNB = nb;
                refNBEditables = nbEditables;
            } else {
                if (nb != refNB) {
                    return false;
                }
                if (nbEditables != refNBEditables) {
                    return false;
                }
            }

        }

        // A one-object selection always reaches here.
        return true;


    }
}
