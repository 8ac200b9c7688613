/*
 * Checks the R class against the resource table built at runtime, in both directions: every R
 * field the table can resolve by name must carry the same id, and every entry pinned in public.xml
 * must have an R field with that id and a resource of that type and name. The plain Application
 * set in @Config keeps the app's own application class out of these tests.
 */
package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.io.File;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The kept R.java against the built resource table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyWrittenIdResolvesToItsResource() throws Exception {
        int written = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            String t = type.getSimpleName();
            for (Field f : type.getDeclaredFields()) {
                // Style names hold dots in the resource table but underscores in R fields, so a
                // field named a_b is looked up as a.b.
                String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
                int built = res.getIdentifier(name, t, "com.pelravo.skmine.topsfm");
                // getIdentifier returns 0 for a name the table lacks; such fields are skipped, not
                // failed.
                if (built == 0) continue;
                // Hex strings make a mismatch readable in the failure message.
                assertEquals(t + "/" + name, Integer.toHexString(built), Integer.toHexString(f.getInt(null)));
                written++;
            }
        }
        // Without this, a run in which no field resolved would pass having checked nothing.
        assertTrue(written > 0);
    }

    @Test
    public void everyPinnedResourceExistsWithItsKeptId() throws Exception {
        NodeList pins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
        assertTrue(pins.getLength() > 0);
        for (int i = 0; i < pins.getLength(); i++) {
            Element pin = (Element) pins.item(i);
            String type = pin.getAttribute("type"), name = pin.getAttribute("name");
            // Integer.decode accepts the "0x" hex form that ids are written in.
            int id = Integer.decode(pin.getAttribute("id"));
            // The nested class R$type is found by reflection, and the dotted name is turned back
            // into the underscore form of the field.
            assertEquals(name, id, Class.forName(R.class.getName() + "$" + type).getField(name.replace('.', '_')).getInt(null));
            assertEquals(name, type, res.getResourceTypeName(id));
            assertEquals(name, res.getResourceEntryName(id));
        }
    }
}
