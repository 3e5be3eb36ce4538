// Stand-in for the host dialog runtime's item translator (internal value to shown text).
package com.dassault_systemes.catjdialog;

public interface CATITranslator {
    String translate(CATDialog dialog, String item);
}
