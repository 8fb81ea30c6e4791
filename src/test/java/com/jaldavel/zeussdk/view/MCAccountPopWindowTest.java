/*
 * Drives MCAccountPopWindow's drop-down of saved accounts stored through MCDBAdapter. setUp
 * creates the database by opening the adapter once, then inserts a1, a2 and a3 with raw SQL.
 * show() sets the window's act, etNumber and etPassword fields, opens the drop-down and returns
 * its ListView, which it finds from the latest PopupWindow. The tests check the list order,
 * choosing an account and deleting accounts.
 */
package com.jaldavel.zeussdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldavel.dao.UnityPlayerActivity;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCUserAccountBean;
import com.jaldavel.zeussdk.db.MCDBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MCAccountPopWindowTest {
    private Activity game;
    private EditText number;
    private EditText password;
    private final MCAccountPopWindow window = new MCAccountPopWindow();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        number = new EditText(game);
        password = new EditText(game);
        // Only the number field is attached to the activity, and the looper is drained; the
        // password field stays detached and only receives text.
        game.addContentView(number, new ViewGroup.LayoutParams(400, 80));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening and closing the adapter creates the database and table, so the raw inserts have
        // a table to write to.
        MCDBAdapter adapter = new MCDBAdapter(game);
        adapter.open();
        adapter.close();
        SQLiteDatabase db = game.openOrCreateDatabase(MCDBAdapter.DB_NAME, 0, null);
        // a3 is inserted last, and the drop-down is expected to list it first.
        for (String a : new String[]{"a1", "a2", "a3"}) {
            db.execSQL("INSERT INTO " + MCDBAdapter.TABLE + " (account, password) VALUES (?, ?)",
                    new Object[]{a, "p-" + a});
        }
        db.close();
    }

    @Test
    public void dropDownListsNewestFirstAndChoosingFillsBothFields() {
        ListView list = show();
        assertEquals("a3 a2 a1 ", texts(list));
        assertTrue(list.getBackground() instanceof GradientDrawable);

        // Choosing row 1 fills a2 and its password and dismisses the drop-down; reopening shows
        // all three again, so choosing neither reorders nor deletes.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals("a2", number.getText().toString());
        assertEquals("p-a2", password.getText().toString());
        assertFalse(popup().isShowing());
        assertEquals("a3 a2 a1 ", texts(show()));
    }

    @Test
    public void deleteRemovesTheAccountAndTheLastOneClosesTheDropDown() {
        ListView list = show();
        // Deleting a2 updates the open list in place, and storage keeps a1 and a3 in insertion
        // order; the drop-down stays open while accounts remain.
        row(list, 1).findViewById(R.id.ib_delete).performClick();
        assertEquals("a3 a1 ", texts(list));
        assertEquals("a1 a3 ", saved());
        assertTrue(popup().isShowing());

        // Row 0 is a3 and then a1; once the last one is deleted, storage is empty and the
        // drop-down closes.
        row(list, 0).findViewById(R.id.ib_delete).performClick();
        row(list, 0).findViewById(R.id.ib_delete).performClick();
        assertEquals("", saved());
        assertFalse(popup().isShowing());
    }

    private ListView show() {
        window.act = game;
        window.etNumber = number;
        window.etPassword = password;
        window.showSelectNumberDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup().isShowing());
        return (ListView) popup().getContentView();
    }

    private static PopupWindow popup() {
        // Robolectric returns the most recently shown popup, so after a second show() this is the
        // new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row each time; clicks on its
        // buttons still act on the adapter's data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String texts(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) row(list, i).findViewById(R.id.tv_number)).getText()).append(' ');
        }
        return s.toString();
    }

    private String saved() {
        MCDBAdapter adapter = new MCDBAdapter(game);
        adapter.open();
        StringBuilder s = new StringBuilder();
        for (MCUserAccountBean b : adapter.getAllData()) {
            s.append(b.account).append(' ');
        }
        adapter.close();
        return s.toString();
    }
}
