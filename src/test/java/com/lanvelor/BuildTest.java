package com.lanvelor;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void pinnedResourcesResolve() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        assertEquals("Director: x", c.getString(0x7f10017e, "x"));
        assertEquals(0x7f10017e, com.fun.tv.go.north.mo.R.string.director_format);
    }
}
