/*
 * Spot-checks the HtmlEntities.ENTITIES map, keyed by bare entity names, with a non-breaking
 * space, two Latin-1 letters and the euro sign, which lies outside Latin-1.
 */
package app.html;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testing.AppTestCase;

public class HtmlEntitiesTest extends AppTestCase {
    @Test
    public void entityNamesDecodeToTheirCharacters() {
        assertEquals(Character.valueOf('\u00a0'), HtmlEntities.ENTITIES.get("nbsp"));
        assertEquals(Character.valueOf('é'), HtmlEntities.ENTITIES.get("eacute"));
        assertEquals(Character.valueOf('ÿ'), HtmlEntities.ENTITIES.get("yuml"));
        assertEquals(Character.valueOf('€'), HtmlEntities.ENTITIES.get("euro"));
    }
}
