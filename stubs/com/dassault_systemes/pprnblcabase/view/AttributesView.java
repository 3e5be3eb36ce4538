// Stand-in for the host's attribute form: one field per attribute of a type definition (a label
// in display mode or for read-only attributes, a combo for attributes with authorized values, a
// text field otherwise; dates as yyyy-MM-dd), named after the attribute, with the values of an
// object (the edited one, the one copied from) or the attribute defaults.
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.pprnblcabase.utils.LCACATTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import standin.Values;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributesView {
    private final ENOVIType _type;
    private ENOVIDataObject _values;
    private final boolean _display, _create;
    private final Map<ENOVIAttribute, CATDialog> _fields = new LinkedHashMap<>();
    private CATFrame _frame;

    /** A display of the object's attributes. */
    public AttributesView(ENOVIDataObject object) {
        _type = object.getType();
        _values = object;
        _display = true;
        _create = false;
    }

    /** A form to edit the object's attributes. */
    public AttributesView(ENOVIType type, ENOVIDataObject object) {
        _type = type;
        _values = object;
        _display = false;
        _create = false;
    }

    /** A form for a new object, with the values of copyFrom when given. */
    public AttributesView(ENOVIType type, ENOVIDataObject copyFrom, ENOVILogonToken token) {
        _type = type;
        _values = copyFrom;
        _display = false;
        _create = true;
    }

    public AttributesView(ENOVIType type, ENOVILogonToken token) {
        this(type, null, token);
    }

    public ENOVIType getType() {
        return _type;
    }

    private List<ENOVIAttribute> attributes() {
        List<ENOVIAttribute> result = new ArrayList<>();
        for (Enumeration e = _type.getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            if (!_create || a.isEditable()) result.add(a);
        }
        return result;
    }

    private String value(ENOVIAttribute a) {
        if (_values != null) return Values.format(_values.getAttrValue(a));
        Object d = a.getDefaultExternalValue();
        return d == null ? "" : d.toString();
    }

    public void renderInFrame(CATFrame frame) {
        _frame = frame;
        _fields.clear();
        int row = 0;
        for (ENOVIAttribute a : attributes()) {
            CATLabel label = new CATLabel(frame, "label:" + a.getName());
            label.setTitle(a.getAlias() + (a.isRequired() && !_display ? " *" : ""));
            frame.setConstraints(label, new GC(0, row, 1, 1, 0, 0));
            CATDialog field;
            if (_display || !a.isEditable()) {
                field = new CATLabel(frame, a.getName());
            } else if (a.valueTranslatable()) {
                CATComboBox combo = new CATComboBox(frame, a.getName());
                String[] values = a.getInternalAuthorizedValues() != null ? a.getInternalAuthorizedValues() : a.getInternalHelpValues();
                String[] labels = a.getInternalAuthorizedValues() != null ? a.getAuthorizedValues() : a.getHelpValues();
                List<String> items = new ArrayList<>();
                if (!a.isRequired()) items.add("");
                for (String v : values) items.add(v);
                combo.setItems(items.toArray(new String[0]));
                combo.setItemTranslator(new LCACATTranslator(values, labels, false));
                field = combo;
            } else {
                CATTextField text = new CATTextField(frame, a.getName());
                if (a.getType() == ENOVAttributeType.INTEGER_TYPE) text.setExpectedFormat(a.isRequired() ? "^[0-9]+$" : "^[0-9]*$");
                if (a.getType() == ENOVAttributeType.DATE_TYPE) text.setExpectedFormat("^([0-9]{4}-[0-9]{2}-[0-9]{2})?$");
                field = text;
            }
            frame.setConstraints(field, new GC(1, row++, 1, 1, 1, 0));
            _fields.put(a, field);
        }
        show();
    }

    private void show() {
        for (Map.Entry<ENOVIAttribute, CATDialog> f : _fields.entrySet()) {
            String v = value(f.getKey());
            if (f.getValue() instanceof CATLabel) ((CATLabel) f.getValue()).setTitle(v);
            else if (f.getValue() instanceof CATComboBox) ((CATComboBox) f.getValue()).setSelection(v);
            else ((CATTextField) f.getValue()).setText(v);
        }
    }

    /** Shows the values of the object again. */
    public void updateView(ENOVIDataObject object) {
        _values = object;
        show();
    }

    /** The text of the attribute's field, or null when the form has no field for it. */
    public String getFieldValue(String attribute) {
        for (Map.Entry<ENOVIAttribute, CATDialog> f : _fields.entrySet()) {
            if (!f.getKey().getName().equals(attribute)) continue;
            CATDialog w = f.getValue();
            if (w instanceof CATComboBox) return ((CATComboBox) w).getSelection();
            if (w instanceof CATTextField) return ((CATTextField) w).getText();
            return ((CATLabel) w).getTitle();
        }
        return null;
    }

    /** Checks that every required field is filled and every number and date is well formed; each fault is a message. */
    public boolean defaultDataEntryValidation() {
        boolean ok = true;
        for (Map.Entry<ENOVIAttribute, CATDialog> f : _fields.entrySet()) {
            ENOVIAttribute a = f.getKey();
            if (f.getValue() instanceof CATLabel) continue;
            String v = getFieldValue(a.getName());
            String[] alias = {a.getAlias()};
            if (v == null || v.trim().isEmpty()) {
                if (a.isRequired() && !(_create && a.getName().equals("V_ID"))) {
                    MessageStack.pushErrorMessage("LCABase", "Message.MissingRequired", alias, _frame.getSession());
                    ok = false;
                }
            } else if (f.getValue() instanceof CATTextField && !((CATTextField) f.getValue()).accepts(v)) {
                MessageStack.pushErrorMessage("LCABase", "Message.BadFormat", alias, _frame.getSession());
                ok = false;
            }
        }
        return ok;
    }

    public void updateDataObject(ENOVIDataObject object) {
        for (ENOVIAttribute a : _fields.keySet()) {
            if (_fields.get(a) instanceof CATLabel) continue;
            object.setAttrValue(a.getName(), Values.parse(a.getType(), getFieldValue(a.getName())));
        }
    }

    public void updateDataObject(ENOVIDataObject object, ENOVIType type) {
        updateDataObject(object);
    }
}
