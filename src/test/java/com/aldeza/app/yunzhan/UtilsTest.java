/*
 * Robolectric tests of WcStorageUtils and WcStringUtils, written as input-output cases:
 * preferences in the default file and in a named file, hex coding of serialized objects, cookie
 * parsing, query-string splitting and time-based strings.
 */
package com.aldeza.app.yunzhan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.aldeza.app.yunzhan.utils.WcStorageUtils;
import com.aldeza.app.yunzhan.utils.WcStringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // reset nulls the storage helper's static context, so it is set to the application again
        // before each test.
        WcStorageUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storageUtils() {
        // Saving k once to the default file and once to the file "named" keeps two separate
        // values.
        WcStorageUtils.saveString("k", "d");
        WcStorageUtils.saveString("k", "n", "named");
        WcStorageUtils.saveString("blank", "  ");
        WcStorageUtils.saveInteger("i", 7);
        WcStorageUtils.saveFloat("f", 1.5f);
        ArrayList<String> book = new ArrayList<>(Arrays.asList("a", "b"));
        WcStorageUtils.saveObject("o", book);

        assertEquals("d", WcStorageUtils.getString("k"));
        assertEquals("d", WcStorageUtils.getString("k", ""));
        assertEquals("n", WcStorageUtils.getString("k", "named"));
        assertEquals(7, WcStorageUtils.getInteger("i"));
        assertEquals(1.5f, WcStorageUtils.getFloat("f"), 0f);
        assertEquals("", WcStorageUtils.getString("none"));
        assertEquals(0, WcStorageUtils.getInteger("none"));
        assertEquals(0f, WcStorageUtils.getFloat("none"), 0f);
        // An object is stored as the upper-case hex of its serialized bytes and read back as an
        // equal list.
        assertTrue(WcStorageUtils.getString("o").matches("[0-9A-F]+"));
        assertEquals(book, WcStorageUtils.getObject("o"));
        assertNull(WcStorageUtils.getObject("none"));
        // List reads skip keys that are missing or hold only spaces and keep the others in order.
        // An empty key list gives null for objects, and a null list gives null for strings.
        assertEquals(Collections.singletonList(book), WcStorageUtils.getObjectList(Arrays.asList("none", "o", "blank")));
        assertNull(WcStorageUtils.getObjectList(Collections.emptyList()));
        assertEquals(Collections.singletonList("d"), WcStorageUtils.getStrList(Arrays.asList("k", "none", "blank")));
        assertNull(WcStorageUtils.getStrList(null));

        // Each byte becomes two upper-case hex digits read as unsigned, so 10 gives 0A and -1
        // gives FF.
        assertEquals("0AFF", WcStorageUtils.bytesToHexString(new byte[] {10, -1}));
        assertEquals("", WcStorageUtils.bytesToHexString(new byte[0]));
        // Parsing trims the input and accepts lower case. It gives null for an odd number of
        // digits or a non-hex character in either place of a pair.
        assertArrayEquals(new byte[] {10, -1}, WcStorageUtils.StringToBytes(" 0aff "));
        assertNull(WcStorageUtils.StringToBytes("0AF"));
        assertNull(WcStorageUtils.StringToBytes("G0"));
        assertNull(WcStorageUtils.StringToBytes("0G"));

        // Deleting from the default file leaves the named file's value until that file is named as
        // well.
        WcStorageUtils.deleteKey("k");
        assertEquals("", WcStorageUtils.getString("k"));
        assertEquals("n", WcStorageUtils.getString("k", "named"));
        WcStorageUtils.deleteKey("k", "named");
        assertEquals("", WcStorageUtils.getString("k", "named"));
    }

    @Test
    public void stringUtils() {
        // The key is the text before =, and the value loses its quotes and the attribute after the
        // semicolon.
        assertEquals("sid", WcStringUtils.cookieKey("sid=\"abc\"; Path=/"));
        assertEquals("abc", WcStringUtils.cookieValue("sid=\"abc\"; Path=/"));
        assertThrows(NullPointerException.class, () -> WcStringUtils.cookieKey(" "));
        assertThrows(NullPointerException.class, () -> WcStringUtils.cookieValue(""));
        assertThrows(IllegalArgumentException.class, () -> WcStringUtils.cookieValue("sid; Path=/"));

        // Both null and plain give null, yet a&b gives an empty map. A key with nothing after =
        // maps to an empty string, and a repeated key keeps its last value.
        assertNull(WcStringUtils.str2Map(null));
        assertNull(WcStringUtils.str2Map("plain"));
        assertEquals(Collections.singletonMap("k", ""), WcStringUtils.str2Map("k="));
        assertTrue(WcStringUtils.str2Map("a&b").isEmpty());
        Map<String, Object> map = WcStringUtils.str2Map("a=1&b=2&a=3");
        assertEquals("3", map.get("a"));
        assertEquals("2", map.get("b"));

        // At most one opening and one closing parenthesis are removed, each only where present.
        assertEquals("(a)", WcStringUtils.delParentheses("((a))"));
        assertEquals("a", WcStringUtils.delParentheses("(a"));
        assertEquals("a", WcStringUtils.delParentheses("a)"));
        assertTrue(WcStringUtils.isEmpty(" \t"));
        assertTrue(WcStringUtils.isNotEmpty(" x "));

        // A serial is 17 clock digits, an underscore and the requested number of extra digits, so
        // 0 leaves a trailing underscore.
        assertTrue(WcStringUtils.timeSerialNum(4).matches("\\d{17}_\\d{4}"));
        assertTrue(WcStringUtils.timeSerialNum(0).matches("\\d{17}_"));
        // A null or empty pattern falls back to the 8_6_3 digit layout; any other pattern is used
        // as given.
        assertTrue(WcStringUtils.getNowTimeStr(null).matches("\\d{8}_\\d{6}_\\d{3}"));
        assertTrue(WcStringUtils.getNowTimeStr("").matches("\\d{8}_\\d{6}_\\d{3}"));
        assertTrue(WcStringUtils.getNowTimeStr("yyyy").matches("\\d{4}"));
    }
}
