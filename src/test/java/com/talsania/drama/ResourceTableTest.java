/*
 * Walks the nested classes of R by reflection and, for each field, asks the application's
 * Resources for the type name and entry name of its id. The type must equal the nested class's
 * simple name. The entry must equal the field name, and the total of 263 fields pins the resource
 * count.
 */
package com.talsania.drama;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceTableTest {
    /** Every id of the shipped R.java names the same resource, by name and type, in the table that aapt built. */
    @Test
    public void everyShippedIdResolvesUnderItsOwnNameAndType() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
                // A resource named a.b appears in R as a_b, so dots are turned into underscores
                // before comparing.
                assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                count++;
            }
        }
        assertEquals(263, count);
    }
}
