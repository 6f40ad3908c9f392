/*
 * Drives the debug menu under Robolectric. openMenu shows the debug button on a game activity,
 * clicks it, builds the activity that the click started and idles the main looper. The helpers
 * find views by resource name through FYResUtils, and shown returns the fragment in the content
 * container, so tests can tell which page is displayed. Modules registered with
 * FYDRegisteMoudleManager before openMenu appear as buttons and list rows. The tests check
 * navigation between the info and module pages, back handling, the exit confirmation and closing
 * from the header.
 */
package com.brivania.debuger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brivania.core.utils.FYResUtils;
import com.brivania.debuger.fragment.FYDebuggerCombineFragement;
import com.brivania.debuger.fragment.FYDebuggerInfoFragment;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.SdkTest;

/** The debug menu, opened from the debug button the game shows on its activity. */
public class FYDebuggerTest extends SdkTest {

    /**
     * Keeps the button that openMenu clicked, so tests can check that the SDK still holds the same
     * one and whether it stays attached.
     */
    private Button button;

    private FYDebuggerActivity openMenu() {
        FragmentActivity game = gameActivity();
        FYDebugger.getInstance().showDebugButton(game);
        button = FYDebugger.getInstance().debugButton;
        // The click only records an intent on the game activity, and the menu is then built from
        // that intent.
        button.performClick();
        FYDebuggerActivity menu = Robolectric.buildActivity(FYDebuggerActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Fragment transactions posted during setup run only once the main looper is idled.
        idle();
        return menu;
    }

    /**
     * The paused main looper holds posted work until idle runs it, so every step that posts a
     * transaction is followed by idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(FYResUtils.getId(id));
    }

    private static String text(View root, String id) {
        return ((TextView) root.findViewById(FYResUtils.getId(id))).getText().toString();
    }

    private static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(FYResUtils.getId("content"));
    }

    private static void answerTip(FragmentActivity a, String button) {
        idle();
        // The confirmation fragment is added with an empty tag, so it is looked up by that tag.
        Fragment tip = a.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("确定退出调试模式？", text(tip.requireView(), "tv_content"));
        tip.requireView().findViewById(FYResUtils.getId(button)).performClick();
        idle();
    }

    @Test
    public void debugButtonOpensTheMenu() {
        FYDebuggerActivity menu = openMenu();
        assertTrue(shown(menu) instanceof FYDebuggerInfoFragment);
        assertTrue(view(menu, "fydebugerexit").isShown());
    }

    @Test
    public void registeredModulesAreListedWithVersions() {
        FYDRegisteMoudleManager.getInstance().registeMoudle("combine", "1.2");
        FYDRegisteMoudleManager.getInstance().registeMoudle("service", "3.0");
        FYDebuggerActivity menu = openMenu();
        // A module with its own button shows its name and the registered version in parentheses.
        // The button of an unregistered module stays GONE.
        assertEquals("聚合渠道模块(1.2)", text(menu.getWindow().getDecorView(), "fydebuger_combine_sure"));
        assertEquals("客服系统模块(3.0)", text(menu.getWindow().getDecorView(), "fydebuger_service_sure"));
        assertEquals(View.GONE, view(menu, "fydebuger_gamereport_sure").getVisibility());
        ListView list = (ListView) view(menu, "fydebuger_sdk_list");
        // The list has one row per registered module. Row 1 is the second one registered, shown as
        // key(version), with the bare key as the module text.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("service(3.0)", text(row, "fydebuger_sdk_name"));
        assertEquals("service", text(row, "fydebuger_sdk_module"));
    }

    @Test
    public void moduleButtonAndRowOpenTheModulePageAndBackReturns() {
        FYDRegisteMoudleManager.getInstance().registeMoudle("combine", "1.2");
        FYDRegisteMoudleManager.getInstance().registeMoudle("gamereport", "2.1");
        FYDebuggerActivity menu = openMenu();
        view(menu, "fydebuger_combine_sure").performClick();
        idle();
        assertTrue(shown(menu) instanceof FYDebuggerCombineFragement);
        assertEquals("聚合渠道模块", text(shown(menu).requireView(), "fydebuger_combine_name"));
        // The module page shows a fixed name for a known key, and key and version on two lines.
        assertEquals("key: combine\nversion: 1.2", text(shown(menu).requireView(), "fydebuger_combine_info"));
        menu.onBackPressed();
        idle();
        assertTrue(shown(menu) instanceof FYDebuggerInfoFragment);

        ListView list = (ListView) view(menu, "fydebuger_sdk_list");
        // Opening from a row gives the same page type, with the title built as key(version).
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        assertEquals("gamereport(2.1)", text(shown(menu).requireView(), "fydebuger_combine_name"));
        assertEquals("key: gamereport\nversion: 2.1", text(shown(menu).requireView(), "fydebuger_combine_info"));
        menu.onBackPressed();
        idle();
        assertTrue(shown(menu) instanceof FYDebuggerInfoFragment);
    }

    @Test
    public void aSecondModuleTappedBeforeTheFirstShowsGetsItsOwnPage() {
        FYDRegisteMoudleManager.getInstance().registeMoudle("combine", "1.2");
        FYDRegisteMoudleManager.getInstance().registeMoudle("service", "3.0");
        FYDebuggerActivity menu = openMenu();
        // Both clicks happen before the looper runs, so both page transactions are pending. The
        // later page ends on top, and back reveals the first, so each tap gets its own back stack
        // entry.
        view(menu, "fydebuger_combine_sure").performClick();
        view(menu, "fydebuger_service_sure").performClick();
        idle();
        assertEquals("客服系统模块", text(shown(menu).requireView(), "fydebuger_combine_name"));
        menu.onBackPressed();
        idle();
        assertEquals("聚合渠道模块", text(shown(menu).requireView(), "fydebuger_combine_name"));
    }

    @Test
    public void exitAsksThenFinishesTheMenuAndHidesTheButton() {
        FYDebuggerActivity menu = openMenu();
        view(menu, "fydebugerexit").performClick();
        // Cancel leaves the menu open, and the same debug button stays shown.
        answerTip(menu, "zoom_cancel");
        assertFalse(menu.isFinishing());
        assertSame(button, FYDebugger.getInstance().debugButton);
        assertTrue(button.isShown());

        view(menu, "fydebugerexit").performClick();
        // Confirming finishes the menu and detaches the button from its parent.
        answerTip(menu, "zoom_sure");
        assertTrue(menu.isFinishing());
        assertNull(button.getParent());
    }

    @Test
    public void headerTextClosesTheMenu() {
        FYDebuggerActivity menu = openMenu();
        // The header text finishes the menu but leaves the debug button in place.
        view(menu, "fydebugerHeaderViewText2").performClick();
        assertTrue(menu.isFinishing());
        assertTrue(button.isShown());
    }
}
