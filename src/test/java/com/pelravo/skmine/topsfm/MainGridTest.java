package com.pelravo.skmine.topsfm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Main grid and mini top. */
@RunWith(RobolectricTestRunner.class)
public class MainGridTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void gridListsEverySkinAndATapOpensItsPreview() {
        MainActivity main = AppDriver.launchToMain().get();
        assertEquals("40 skins", String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getSubtitle()));
        RecyclerView grid = main.findViewById(R.id.gv);
        AppDriver.tap(grid, 7);
        Intent preview = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(7, preview.getIntExtra("pos", -1));
    }
}
