/*
 * Starts PermissionActivity with an intent carrying needGrant and an optional permission list,
 * then checks how it finishes. It finishes with a result code and a "data" extra whose JSON maps
 * each permission to 0 for granted or 1 for denied. Permissions and rationale flags are set
 * through Robolectric shadows. The system's answer is simulated by calling
 * onRequestPermissionsResult directly with PERMISSION_STATUS. The code is 0 when every permission
 * is granted or needGrant is false, and 1 when anything is denied or needGrant is set with no
 * list.
 */
package com.meldelix.basic.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meldelix.basicsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA, MIC = Manifest.permission.RECORD_AUDIO;
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    private static PermissionActivity start(boolean needGrant, String... permissions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("needGrant", needGrant);
        // With no permissions the list extra is left out entirely, rather than sent empty.
        if (permissions.length > 0) {
            intent.putExtra("permissions", new ArrayList<>(Arrays.asList(permissions)));
        }
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    private static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static void assertResult(PermissionActivity page, int code, String json) {
        assertTrue(page.isFinishing());
        assertEquals(code, shadowOf(page).getResultCode());
        assertEquals(json, shadowOf(page).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void finishesAtOnceWhenNothingIsToAsk() {
        // With needGrant false the page finishes at once with 0 and an empty map, even though
        // CAMERA was not granted.
        assertResult(start(false, CAMERA), 0, "{}");
        assertResult(start(true), 1, "{}");
        grant(CAMERA);
        PermissionActivity page = start(true, CAMERA);
        // A permission that is already granted causes no request; the result reports it as 0.
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertResult(page, 0, "{\"" + CAMERA + "\":0}");
    }

    @Test
    public void asksOnlyForMissingAndReportsGranted() {
        grant(CAMERA);
        PermissionActivity page = start(true, CAMERA, MIC);
        // Only the missing MIC is requested, and the page stays open until the answer arrives.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(PermissionActivity.PERMISSION_STATUS, asked.requestCode);
        assertEquals(Arrays.asList(MIC), Arrays.asList(asked.requestedPermissions));
        assertFalse(page.isFinishing());
        // The game stays visible behind the system's question.
        assertTrue(page.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent}).getBoolean(0, false));
        assertNull(page.getActionBar());
        grant(MIC);
        // After MIC is granted, its current state is passed as the answer, which is 0.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {page.checkSelfPermission(MIC)});
        assertResult(page, 0, "{\"" + CAMERA + "\":0,\"" + MIC + "\":0}");
    }

    @Test
    public void deniedWithRationaleFails() {
        // With rationale allowed, a denial finishes straight away with code 1 and no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        PermissionActivity page = start(true, MIC);
        page.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, new String[] {MIC}, DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertResult(page, 1, "{\"" + MIC + "\":1}");
    }

    @Test
    public void partlyGrantedFailsWithEachPermissionsOwnCode() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        PermissionActivity page = start(true, CAMERA, MIC);
        // CAMERA is granted before the answer, so the result mixes 0 and 1 and the overall code is
        // 1.
        grant(CAMERA);
        page.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, new String[] {CAMERA, MIC},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertResult(page, 1, "{\"" + CAMERA + "\":0,\"" + MIC + "\":1}");
    }

    @Test
    public void deniedForGoodShowsDialogWhoseButtonFails() {
        // No rationale flag is set, so a denial with rationale false brings the never-show dialog,
        // and the page waits for its button.
        PermissionActivity page = start(true, CAMERA, MIC);
        page.onRequestPermissionsResult(PermissionActivity.PERMISSION_STATUS, new String[] {CAMERA, MIC},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.permission_never_show_dialog_title), shadowOf(dialog).getTitle());
        assertEquals(page.getString(R.string.permission_never_show_dialog_message), shadowOf(dialog).getMessage());
        assertFalse(page.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper runs anything the click posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertResult(page, 1, "{\"" + CAMERA + "\":1,\"" + MIC + "\":1}");
    }
}
