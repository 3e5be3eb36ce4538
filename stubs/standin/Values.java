// Stand-in (host internals): attribute values as the object server keeps them (text, and
// java.util.Date for DATE attributes written yyyy-MM-dd).
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Values {
    public static Object parse(ENOVAttributeType type, String text) {
        if (text == null) return null;
        if (type == ENOVAttributeType.DATE_TYPE && text.length() > 0) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(text);
            } catch (ParseException e) {
                return text;
            }
        }
        return text;
    }

    public static String format(Object value) {
        if (value == null) return "";
        if (value instanceof Date) return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        if (value instanceof Object[]) return String.join(",", java.util.Arrays.stream((Object[]) value).map(Values::format).toArray(String[]::new));
        return String.valueOf(value);
    }
}
