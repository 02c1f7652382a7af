/*
 * Drives the person chooser under Robolectric against a small contacts.db written before each
 * test: 局机关 with four sub-departments, one holding 文书科 and two people, plus a second top-level
 * department with one person. Tests act through the list, nav bar and operator popup and read the
 * screen by rendering each adapter row. They cover browsing, what a user under the bureau sees,
 * multiple and single choice with the send dialog, the popup's views, search, a handed-in filter
 * and the server address book, including refused and unreachable answers.
 */
package com.quaralia.mobileoa.actys;

import static com.quaralia.mobileoa.actys.MOAChoosePersonActivity.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.mobileoa.model.MOAUserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MOAChoosePersonActivityTest {
    /**
     * Guids of 局机关 and 办公室, named so later rows can give them as parents.
     */
    static final String JGC = "67e6e2ff-b958-40ab-bc5d-1365116f5885", BGS = "a4397664-d678-424b-8c08-b7d4039dd340";
    /**
     * Filled by the callbacks set in contacts(): the last multiple-choice list and the last single
     * pick.
     */
    ArrayList<MOAUserModel> chosen;
    MOAUserModel single;

    @Before
    public void contacts() {
        SQLiteDatabase db = AppUtil.getApplicationContext().openOrCreateDatabase("contacts.db", 0, null);
        // Tables made here, before the screen's CREATE TABLE IF NOT EXISTS, are the ones it uses.
        db.execSQL("CREATE TABLE departments(OUGuid, OUName, ParentOUGuid)");
        db.execSQL("CREATE TABLE people(UserGuid, DisplayName, Title, OUGuid)");
        // 局机关 holds 办公室, 财务处, 人事处 and 后勤处; 文书科 sits under 办公室.
        for (String[] ou : new String[][]{{JGC, "局机关", ""}, {"d-other", "其他单位", ""}, {BGS, "办公室", JGC},
                {"7c55c6e8-f65a-4445-be47-e6f27d77c66e", "财务处", JGC}, {"6729c62c-4a78-4d66-b270-371a9e044559", "人事处", JGC},
                {"d-extra", "后勤处", JGC}, {"d-deep", "文书科", BGS}}) {
            db.execSQL("INSERT INTO departments VALUES (?, ?, ?)", ou);
        }
        for (String[] user : new String[][]{{"u-zhang", "张三", "主任", BGS}, {"u-li", "李四", "科员", BGS},
                {"u-zhao", "赵六", "经理", "d-other"}}) {
            db.execSQL("INSERT INTO people VALUES (?, ?, ?, ?)", user);
        }
        db.close();
        T.set("MOA_KEY_OUGuid", "d-other");
        checkCallBack = (tag, list, map) -> chosen = list;
        singleCheckCallBack = (tag, user) -> single = user;
    }

    static MOAChoosePersonActivity open(Intent intent) {
        return Robolectric.buildActivity(MOAChoosePersonActivity.class, intent).setup().get();
    }

    /**
     * Renders every adapter row into a fresh view and joins the row_name texts with spaces, so an
     * empty list gives an empty string.
     */
    static String shown(MOAChoosePersonActivity a) {
        String names = "";
        for (int i = 0; i < a.adapter.getCount(); i++) {
            names += " " + ((TextView) a.adapter.getView(i, null, a.listView).findViewById(R.id.row_name)).getText();
        }
        return names.trim();
    }

    /**
     * Names must be unique and free of spaces; the row index is the name's place in shown().
     */
    static void tap(MOAChoosePersonActivity a, String name) {
        a.listView.performItemClick(null, Arrays.asList(shown(a).split(" ")).indexOf(name), 0);
    }

    /**
     * The tests use popup items as 0 all, 1 my department, 2 address book and 3 chosen; each click
     * must also close the popup.
     */
    static void pick(MOAChoosePersonActivity a, int item) {
        a.operatorIv.performClick();
        ((GridView) a.popupWindow.getContentView()).performItemClick(null, item, item);
        assertFalse(a.popupWindow.isShowing());
    }

    @Test
    public void browsesDepartmentsInAndBack() {
        MOAChoosePersonActivity a = open(new Intent());
        assertEquals("局机关 其他单位", shown(a));
        tap(a, "其他单位");
        assertEquals("赵六", shown(a));
        a.backTv.performClick();
        assertEquals("局机关 其他单位", shown(a));
        tap(a, "局机关");
        // Only three of 局机关's four sub-departments show here; the next test, run as a user under
        // the bureau, also sees 后勤处.
        assertEquals("办公室 财务处 人事处", shown(a));
        tap(a, "办公室");
        assertEquals("文书科 张三 李四", shown(a));
        // Each nav-bar back climbs one level, 办公室 to 局机关 to the top, and at the top a third one
        // finishes the screen.
        a.findViewById(R.id.nb_back).performClick();
        a.findViewById(R.id.nb_back).performClick();
        assertEquals("局机关 其他单位", shown(a));
        a.findViewById(R.id.nb_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void userUnderTheBureauSeesAllItsDepartmentsAndZjbStartsThere() {
        T.set("MOA_KEY_OUGuid", "d-deep");
        MOAChoosePersonActivity a = open(new Intent());
        tap(a, "局机关");
        assertEquals("办公室 财务处 人事处 后勤处", shown(a));
        // With IsZJB the screen opens inside 局机关, and backTv stays there instead of climbing to
        // the top.
        a = open(new Intent().putExtra(IsZJB, true));
        assertEquals("办公室 财务处 人事处 后勤处", shown(a));
        a.backTv.performClick();
        assertEquals("办公室 财务处 人事处 后勤处", shown(a));
    }

    @Test
    public void choosesManyAndHandsThemOn() {
        // CheckObjct maps a UserGuid to that person's row, so the button starts at 确定(1).
        HashMap<String, Object> zhao = new HashMap<>(), checked = new HashMap<>();
        zhao.put("UserGuid", "u-zhao");
        zhao.put("DisplayName", "赵六");
        checked.put("u-zhao", zhao);
        MOAChoosePersonActivity a = open(new Intent().putExtra(CheckObjct, checked));
        TextView ok = a.getNbBar().nbRightText;
        assertEquals("确定(1)", ok.getText());
        tap(a, "局机关");
        tap(a, "办公室");
        tap(a, "张三");
        assertEquals("确定(2)", ok.getText());
        assertTrue(((CheckBox) a.adapter.getView(1, null, a.listView).findViewById(R.id.row_check)).isChecked());
        tap(a, "张三");
        assertEquals("确定(1)", ok.getText());
        // Check-all adds both people shown to the one from CheckObjct: 1 + 2 = 3.
        a.checkAllTv.performClick();
        assertEquals("确定(3)", ok.getText());
        // Clear drops the whole choice, the handed-in person too, so one tap makes 确定(1).
        a.clearTv.performClick();
        tap(a, "李四");
        assertEquals("确定(1)", ok.getText());
        ok.performClick();
        assertEquals("李四", chosen.get(0).DisplayName);
        assertTrue(a.isFinishing());
    }

    @Test
    public void choosesOneAtOnceOrAfterTheSendDialog() throws Exception {
        MOAChoosePersonActivity a = open(new Intent().putExtra(Choose_Tag_Single, ""));
        tap(a, "其他单位");
        // Single choice hides the check boxes, and a tap reports the person at once.
        assertEquals(View.GONE, a.adapter.getView(0, null, a.listView).findViewById(R.id.row_check).getVisibility());
        tap(a, "赵六");
        assertEquals("u-zhao", single.UserGuid);
        // Expected dialog text per MsgType; type 1 is checked by its ImageView instead, so its
        // slot stays null.
        String[] messages = {"你好", null, "文件: a.doc", "[语音]"};
        for (int type = 0; type < 4; type++) {
            single = null;
            a = open(new Intent().putExtra(Choose_Tag_Single, type == 0 ? "你好" : "/sdcard/x/a.doc").putExtra(MsgType, type));
            tap(a, "其他单位");
            tap(a, "赵六");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (type == 1) {
                assertTrue(shadowOf(dialog).getView() instanceof ImageView);
            } else {
                assertEquals(messages[type], shadowOf(dialog).getMessage());
            }
            // For every message type the test expects the negative button to deliver the pick.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            T.waitFor(() -> single != null);
            assertEquals("赵六", single.DisplayName);
        }
    }

    @Test
    public void popupSwitchesBetweenAllMyDepartmentAndChosen() {
        MOAChoosePersonActivity a = open(new Intent());
        tap(a, "局机关");
        tap(a, "办公室");
        tap(a, "李四");
        pick(a, 1);
        assertEquals("赵六", shown(a));
        pick(a, 3);
        assertEquals("李四", shown(a));
        pick(a, 0);
        assertEquals("局机关 其他单位", shown(a));
    }

    @Test
    public void searchListsMatchingPeopleAndEmptyReturnsToTop() {
        // 钱七 has the top-level department value, so the top level lists a person after the
        // departments.
        AppUtil.getApplicationContext().openOrCreateDatabase("contacts.db", 0, null)
                .execSQL("INSERT INTO people VALUES ('u-qian', '钱七', '局长', '')");
        MOAChoosePersonActivity a = open(new Intent());
        TextView box = a.findViewById(R.id.search_et);
        box.setText("四");
        assertEquals("李四", shown(a));
        box.setText("无此人");
        assertEquals("", shown(a));
        box.setText("");
        assertEquals("局机关 其他单位 钱七", shown(a));
        tap(a, "钱七");
        assertEquals("确定(1)", a.getNbBar().nbRightText.getText());
    }

    @Test
    public void filterShowsOnlyTheHandedPeople() {
        // Names and guids are ;-separated and paired by position; only those names show, and the
        // top bar hides.
        MOAChoosePersonActivity a = open(new Intent().putExtra(TransactorFilterUserNamesTAG, "甲;乙")
                .putExtra(TransactorFilterUserGuidsTAG, "g1;g2"));
        assertEquals("甲 乙", shown(a));
        assertEquals(View.GONE, a.topBar.getVisibility());
    }

    /**
     * Shared start for the server tests: switches to the address book, popup item 2, and expects
     * two groups.
     */
    static MOAChoosePersonActivity addressBook() throws Exception {
        T.useStandIn();
        T.set("MOA_KEY_UserGuid", "u-zhang");
        MOAChoosePersonActivity a = open(new Intent());
        pick(a, 2);
        T.waitFor(() -> shown(a).equals("项目组 午餐群"));
        assertEquals("项目组 午餐群", shown(a));
        return a;
    }

    @Test
    public void addressBookListsTheUsersGroupsAndTheirMembers() throws Exception {
        MOAChoosePersonActivity a = addressBook();
        tap(a, "项目组");
        // A tapped group's members replace the groups in the list.
        T.waitFor(() -> shown(a).equals("李四 王五"));
        tap(a, "王五");
        a.backTv.performClick();
        T.waitFor(() -> shown(a).equals("项目组 午餐群"));
        a.getNbBar().nbRightText.performClick();
        assertEquals("u-wang", chosen.get(0).UserGuid);
    }

    @Test
    public void refusedGroupTellsTheUserAndKeepsTheGroups() throws Exception {
        MOAChoosePersonActivity a = addressBook();
        // A changed OUGuid makes the member request name a group the server refuses.
        a.data.get(0).put("OUGuid", "g-gone");
        tap(a, "项目组");
        T.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("未知的请求: groupusers g-gone", ShadowToast.getTextOfLatestToast());
        assertEquals("项目组 午餐群", shown(a));
    }

    @Test
    public void stoppedServerTellsTheUserAndTheScreenStaysUsable() throws Exception {
        T.set("MOA_Interface_Address", "http://127.0.0.1:1/oa");
        MOAChoosePersonActivity a = open(new Intent());
        pick(a, 2);
        T.waitFor(() -> ShadowToast.getLatestToast() != null);
        // No answer gives the handler's default text, and the progress bar is hidden again.
        assertEquals("无法连接服务器", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.base_progress).getVisibility());
        pick(a, 0);
        assertEquals("局机关 其他单位", shown(a));
    }
}
