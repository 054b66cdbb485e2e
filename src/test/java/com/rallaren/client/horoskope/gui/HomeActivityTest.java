/*
 * Robolectric test that starts the app through Start.launch, checks the sign grid's adapter and
 * the cell it builds for Leo, and checks that tapping that cell starts DetailsActivity for that
 * sign.
 */
package com.rallaren.client.horoskope.gui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.rallaren.client.horoskope.R;
import com.rallaren.client.horoskope.Start;
import com.rallaren.client.horoskope.components.SignView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startShowsTheSignGridAndATapOpensThatSign() throws Exception {
        // The cast holds only if Start.launch returns a HomeActivity.
        HomeActivity home = (HomeActivity) Start.launch();
        GridView grid = home.findViewById(R.id.gridView);
        assertEquals(12, grid.getAdapter().getCount());
        // The grid counts from 0 and signs from 1, so position 4 holds sign 5, Leo.
        android.view.View leo = grid.getAdapter().getView(4, null, grid);
        assertEquals(5, ((SignView) leo.findViewById(R.id.signImageView)).getSign());
        assertEquals("Leo", ((TextView) leo.findViewById(R.id.signNameTextView)).getText().toString());
        assertEquals("Jul 23 – Aug 22", ((TextView) leo.findViewById(R.id.signDateTextView)).getText().toString());

        // Clicking position 4 puts sign 5 in the intent, which is the same position-plus-one
        // mapping.
        grid.performItemClick(leo, 4, 4);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("sign", 0));
    }
}
