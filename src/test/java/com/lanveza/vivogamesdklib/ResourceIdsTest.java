/*
 * Runs under Robolectric against the app's packed resources. It walks every int field of R's
 * nested classes and checks that each id found in the resource table has the field's name as its
 * entry name. It then requires the number of ids found to equal the number of public entries
 * pinned in public.xml.
 */
package com.lanveza.vivogamesdklib;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The committed R.java and the packed resources agree: each resource sits at R's number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyPackedResourceHasItsRNumber() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int found = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Styleable ints are indexes into attribute arrays, not resource ids, and int[]
                // fields fail the type check, so both are skipped.
                if (field.getType() != int.class || type == R.styleable.class) continue;
                try {
                    // An id absent from the packed table throws NotFoundException, which leaves it
                    // uncounted.
                    String name = resources.getResourceEntryName(field.getInt(null));
                    // The message carries the R subclass and the number, so a failure shows which
                    // id points at a different entry.
                    assertEquals(type.getSimpleName() + " " + field.getInt(null), field.getName(), name);
                    found++;
                } catch (Resources.NotFoundException notPacked) {
                    // R.java names far more resources than the jobs use.
                }
            }
        }
        // The path is resolved against the working directory, so the test must run from the module
        // folder; every literal "<public " counts, one per pinned entry.
        Matcher pinned = Pattern.compile("<public ").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8"));
        int count = 0;
        while (pinned.find()) count++;
        // For example, 5 pinned entries with only 4 ids resolving fails with expected 5, was 4.
        assertEquals(count, found);
    }
}
