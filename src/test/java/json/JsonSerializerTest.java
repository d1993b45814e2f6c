/*
 * Round-trips objects through JsonSerializer and JsonDeserializer. Page mixes primitives, an enum,
 * generic lists, maps and sets, an int array and a nested Page, so the deserializer must take
 * element types from the field declarations. The second test pins how bare values are written and
 * read.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import testing.AppTestCase;

public class JsonSerializerTest extends AppTestCase {
    enum Kind { PAGE, FOLDER }

    /**
     * Fields are package-private with no accessors, so the serializer must read and write fields
     * directly.
     */
    static class Page {
        String name;
        int width;
        boolean edited;
        Kind kind;
        List<String> images;
        Map<String, Integer> counts;
        Set<Long> sizes;
        Page cover;
        int[] rect;
    }

    @Test
    public void anObjectWithListsMapsAndANestedObjectGoesToJsonAndBack() throws Exception {
        Page page = new Page();
        // The embedded quotes check escaping on the way out and back.
        page.name = "scan \"1\"";
        page.width = 1080;
        page.edited = true;
        page.kind = Kind.FOLDER;
        page.images = Arrays.asList("a.jpg", "b.jpg");
        page.counts = Map.of("text", 2);
        // Set<Long> checks that numbers come back as Long; a set of Integer 10 and 20 would not
        // equal this one.
        page.sizes = new HashSet<>(Arrays.asList(10L, 20L));
        page.rect = new int[]{1, 2, 3, 4};
        page.cover = new Page();
        page.cover.name = "cover";
        page.cover.images = List.of("c.jpg");

        String json = JsonSerializer.toJson(page);
        assertEquals(1080, new JSONObject(json).getInt("width"));
        Page back = (Page) JsonDeserializer.fromJson(json, Page.class);

        assertEquals(page.name, back.name);
        assertEquals(page.width, back.width);
        assertEquals(page.edited, back.edited);
        assertEquals(page.kind, back.kind);
        assertEquals(page.images, back.images);
        assertEquals(page.counts, back.counts);
        assertEquals(page.sizes, back.sizes);
        // Compared through Arrays.toString because arrays compare by identity.
        assertEquals(Arrays.toString(page.rect), Arrays.toString(back.rect));
        assertEquals("cover", back.cover.name);
        assertEquals(page.cover.images, back.cover.images);
        // A nested reference that was never set stays null rather than becoming an empty object.
        assertNull(back.cover.cover);
    }

    @Test
    public void simpleValuesAreQuotedAndTextThatIsNotJsonIsReadAsItself() throws Exception {
        // A bare number is written as a quoted string: 42 becomes "42".
        assertEquals("\"42\"", JsonSerializer.toJson(42));
        assertEquals(Integer.valueOf(7), JsonDeserializer.fromJson("7", Integer.class));
        // Takes the generic type of the counts field; for that type, empty input reads as null.
        Type listOfInts = Page.class.getDeclaredField("counts").getGenericType();
        assertNull(JsonDeserializer.fromJson("", listOfInts));
    }
}
