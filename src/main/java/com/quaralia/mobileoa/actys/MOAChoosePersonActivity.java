/*
 * Lets the user pick people from a contact hierarchy and hands the result back through static
 * callbacks. The screen keeps a stack of OU guids in ouGuidCacheList, whose last entry is the unit
 * shown. It also keeps data, the shown rows, each a map whose "type" is "ou" or "user". data is
 * rebuilt whenever the view changes, while checkObject holds the chosen user maps across every
 * rebuild, so initCheckStatus must run after each rebuild to sync the "check" flags. In
 * multi-choice mode the right bar button sends checkCallBack; in single-choice mode a tapped user
 * goes to singleCheckCallBack, after a confirm dialog when a message type is set.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.a.b_2;
import com.quaralia.frame.a.i;
import com.quaralia.frame.core.controls.h;
import com.quaralia.frame.core.controls.j;
import com.quaralia.frame.core.j.b;
import com.quaralia.mobileoa.a.d;
import com.quaralia.mobileoa.action.f;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MOAChoosePersonActivity extends MOABaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,h.a ,b.a {

    @InjectView(R.id.moa_chooseperson_back_tv)
    TextView backTv;
    @InjectView(R.id.moa_chooseperson_checkall_tv)
    TextView checkAllTv;
    @InjectView(R.id.moa_chooseperson_clear_tv)
    TextView clearTv;

    @InjectView(R.id.moa_chooseperson_opterator_iv)
    ImageView operatorIv;
    @InjectView(R.id.moa_chooseperson_bar)
    LinearLayout topBar;
    /**
     * isGroup is true while the address-book view is shown. iszjb comes from the IsZJB extra and
     * isjgc from a check in onCreate; when both hold, the top list is pinned to the fixed OU guid.
     */
    boolean isGroup, iszjb, isjgc;

    @InjectView(R.id.moa_chooseperson_listview)
    ListView listView;

    /**
     * Stack of visited OU guids. It starts with a single empty-string entry, and that empty guid
     * is what the top-level reloads pass to contactAction.d.
     */
    ArrayList<String> ouGuidCacheList;
    f contactAction;

    d adapter;


    String groupGuid;

    public static final String IsZJB = "IsZJB";
    @InjectView(R.id.moa_chooseperson_line)
    View line;
    /**
     * Created on the first tap of operatorIv and reused for later taps.
     */
    com.quaralia.frame.core.controls.b popupWindow;

    /**
     * Intent extra key; its value becomes Tag, which is passed back to both callbacks so the
     * caller can tell requests apart.
     */
    public final static String CheckTag = "CheckTag";

    /**
     * Reads the intent extras and builds the first list. A non-blank TransactorFilterUserNames
     * extra gives a fixed list of just those users. Otherwise, when iszjb and isjgc both hold, the
     * stack is reset to the fixed OU guid and that list is shown. In all other cases the list for
     * the empty guid is shown. onCreate sets iszjb and isjgc before calling this.
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        new h(getRootView(),this);
        getNbBar().setNBTitle("人员选择");
        backTv.setOnClickListener(this);
        checkAllTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        operatorIv.setOnClickListener(this);
        Tag = getIntent().getStringExtra(CheckTag);

        TransactorFilterUserNames = getIntent().getStringExtra(TransactorFilterUserNamesTAG);
        TransactorFilterUserGuids = getIntent().getStringExtra(TransactorFilterUserGuidsTAG);

        singleChooseMsg = getIntent().getStringExtra(
                Choose_Tag_Single);
        // Users already chosen can be passed in as a serializable map keyed by UserGuid. They
        // start checked and count toward the confirm button.
        checkObject = (HashMap<String, Object>) getIntent()
                .getSerializableExtra(CheckObjct);
        if (checkObject == null) {
            checkObject = new HashMap<String, Object>();
        }

        ouGuidCacheList = new ArrayList<String>();

        ouGuidCacheList.add("");

        listView.setOnItemClickListener(this);

        contactAction = new f((MOABaseActivity) getActivity());


        if(TransactorFilterUserNames != null && !"".equals(TransactorFilterUserNames.trim())){
            dealTransactiorFilter();
        }
        else if (iszjb && isjgc) {
            ouGuidCacheList.clear();
            ouGuidCacheList.add("67e6e2ff-b958-40ab-bc5d-1365116f5885");
            data = contactAction.d(
                    "67e6e2ff-b958-40ab-bc5d-1365116f5885");
        } else
            data = contactAction.d("");

        // Runs before the adapter is built so preselected users appear checked at once.
        initCheckStatus();

        adapter = new d(
                data, getActivity());
        // A non-null Choose_Tag_Single extra switches to single choice and hides the confirm
        // button. singleChooseMsgType stays -1 unless the MsgType extra is present, and -1 means
        // onItemClick skips the dialog.
        if (singleChooseMsg != null) {

            if (getIntent().hasExtra(MsgType)) {
                singleChooseMsgType = getIntent().getIntExtra(MsgType, 0);
            }
            isSingleChoose = true;
            adapter.a();
            getNbBar().nbRightText.setVisibility(View.GONE);
        } else {
            isSingleChoose = false;
            getNbBar().nbRightText.setVisibility(View.VISIBLE);
            // With three preselected users the button reads 确定(3).
            getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
        }
        listView.setAdapter(adapter);
    }

    /**
     * Steps up one level. In group mode it clears the whole stack and calls contactAction.a()
     * again behind a progress indicator, as the 我的地址簿 menu entry does. Otherwise, at one stack
     * entry or none, it reloads the top list, unless iszjb and isjgc both hold, in which case the
     * current list stays. With more entries it pops the top and shows the one beneath it.
     */
    void backAction() {
        if (isGroup) {
            ouGuidCacheList.clear();
            showProgress();
            contactAction
                    .a();
            return;
        }

        if (ouGuidCacheList.size() <= 1) {
            if (iszjb && isjgc) {

            } else {
                ouGuidCacheList.clear();
                ouGuidCacheList.add("");
                data = contactAction.d("");
                initCheckStatus();
                adapter.a(
                        data);
            }
            return;
        }

        // Example: stack ["", A, B] shows B; this reads A at size-2, the next line removes B, and
        // A's list is loaded.
        String ouGuid = ouGuidCacheList.get(ouGuidCacheList.size() - 2);
        ouGuidCacheList.remove(ouGuidCacheList.size() - 1);

        data = contactAction.d(ouGuid);

        initCheckStatus();

        adapter.a(data);

    }

    /**
     * Turns each checkObject value into a MOAUserModel through contactAction.a. It then passes
     * both the list and the raw map to checkCallBack. The list follows HashMap key order, and
     * nothing is sent when checkCallBack is null.
     */
    void callBackActivty() {
        ArrayList<MOAUserModel> checkedList = new ArrayList<MOAUserModel>();
        for (String key : checkObject.keySet()) {
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) checkObject
                    .get(key);
            checkedList.add(contactAction.a(map));
        }
        if (checkCallBack != null) {
            checkCallBack.checkedCallBack(Tag, checkedList,
                    checkObject);
        }
    }

    /**
     * Checks only the user rows of the list currently shown and adds them to checkObject by
     * UserGuid. Choices in other units stay as they are, and a user chosen twice simply has its
     * map replaced.
     */
    void checkAllAction() {
        for (HashMap<String, Object> obj : data) {
            if ("user".equals(obj.get("type"))) {
                obj.put("check", true);
                checkObject.put(obj.get("UserGuid").toString(), obj);
            }
        }
        adapter.f = true;
        adapter.a(data);
        updateCheckSize();
    }

    /**
     * Unchecks the shown user rows, but empties checkObject entirely, so choices made while other
     * units were shown are dropped too.
     */
    void clearAction() {
        for (HashMap<String, Object> obj : data) {
            if ("user".equals(obj.get("type"))) {
                obj.put("check", false);
            }
        }
        checkObject.clear();
        adapter.f = true;
        adapter.a(data);
        updateCheckSize();
    }

    /**
     * Sets each user row's check flag from its UserGuid's membership in checkObject; ou rows are
     * left alone. onItemClick later reads this flag as a Boolean.
     */
    void initCheckStatus() {
        for (HashMap<String, Object> obj : data) {
            if ("user".equals(obj.get("type"))) {
                if (checkObject.containsKey(obj.get("UserGuid"))) {
                    obj.put("check", true);
                } else
                    obj.put("check", false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (operatorIv == v) {
            // Menu entries are matched by title text in the callback, so titles and icons must
            // stay in the same order.
            if (popupWindow == null) {
                final String[] titles = {"所有部门", "我的部门", "我的地址簿",
                        "已选"};
                int[] icons = {R.drawable.moa_branch_btn,
                        R.drawable.moa_my_branch_btn,
                        R.drawable.moa_my_address_btn,
                        R.drawable.moa_all_checked_btn};

                popupWindow = new com.quaralia.frame.core.controls.b(getActivity(), line, titles, icons,
                        new j() {

                            @Override
                            public void iconClick(int position) {
                                // 所有部门 and 我的部门 rebuild data without touching ouGuidCacheList, so
                                // back navigation still follows the stack as it was.
                                if ("所有部门".equals(titles[position])) {
                                    isGroup = false;

                                    data = contactAction.d("");
                                    initCheckStatus();
                                    adapter.f = false;
                                    adapter.a(data);
                                } else if ("我的部门".equals(titles[position])) {
                                    isGroup = false;
                                    data = contactAction
                                            .d(MOABaseInfo
                                                    .getOUGuid());
                                    initCheckStatus();
                                    adapter.f = false;
                                    adapter.a(data);
                                } else if ("我的地址簿".equals(titles[position])) {
                                    // Entering the address book empties the stack and switches to
                                    // group mode. This branch replaces no rows itself.
                                    ouGuidCacheList.clear();
                                    groupGuid = "";
                                    isGroup = true;
                                    showProgress();
                                    contactAction
                                            .a();
                                } else if ("已选".equals(titles[position])) {

                                    // Empties data in place and refills it with the chosen user
                                    // maps, so the shown list is exactly the current selection.
                                    Iterator<String> iterator = checkObject
                                            .keySet().iterator();
                                    data.clear();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        @SuppressWarnings("unchecked")
                                        HashMap<String, Object> obj = (HashMap<String, Object>) checkObject
                                                .get(key);
                                        data.add(obj);
                                    }
                                    initCheckStatus();
                                    adapter.f = false;
                                    adapter.a(data);
                                }
                                operatorIv.setColorFilter(null);
                            }
                        });
                popupWindow.a(titles.length);
            }
            // The tint and white bar set here are undone by the onPopDismiss listener registered
            // below.
            operatorIv.setColorFilter(Color.parseColor("#7bbfea"));
            topBar.setBackgroundColor(Color.WHITE);
            popupWindow.d();
            line.clearAnimation();
            popupWindow.a(1.0f);
            popupWindow.a(new com.quaralia.frame.core.controls.b.a() {
                @Override
                public void onPopDismiss() {
                    operatorIv.setColorFilter(null);
                    line.clearAnimation();
                    topBar.setBackgroundColor(Color.TRANSPARENT);
                }
            });

        } else if (backTv == v) {
            backAction();
        } else if (checkAllTv == v) {
            checkAllAction();
        } else if (clearTv == v) {
            clearAction();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_chooseperson);

        // Both flags are set before initView, because initView and backAction branch on them.
        isjgc = new f(this).b(
                "67e6e2ff-b958-40ab-bc5d-1365116f5885", MOABaseInfo.getOUGuid());

        iszjb = getIntent().getBooleanExtra(IsZJB, false);

        initView();

    }

    /**
     * Tapping an ou row drills down. In group mode it stores the guid in groupGuid, pushes it and
     * calls contactAction.b behind progress. Otherwise it pushes the guid and rebuilds data at
     * once. A user row is handled according to the choice mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        HashMap<String, Object> item = data.get(position);

        if ("ou".equals(item.get("type"))) {// 点击分组
            if (isGroup) {
                showProgress();
                groupGuid = item.get("OUGuid").toString();
                contactAction
                        .b(
                                groupGuid);

                ouGuidCacheList.add(groupGuid);
            } else {

                String ouGuid = item.get("OUGuid").toString();

                ouGuidCacheList.add(ouGuid);

                // When isjgc is false and the tapped unit is the fixed OU guid, the list becomes
                // three rows from contactAction.e for three fixed guids instead of that unit's
                // list.
                if (!isjgc
                        && "67e6e2ff-b958-40ab-bc5d-1365116f5885"
                        .equals(ouGuid)) {

                    data.clear();
                    data.add(contactAction
                            .e("a4397664-d678-424b-8c08-b7d4039dd340"));
                    data.add(contactAction
                            .e("7c55c6e8-f65a-4445-be47-e6f27d77c66e"));
                    data.add(contactAction
                            .e("6729c62c-4a78-4d66-b270-371a9e044559"));
                } else {
                    data = contactAction
                            .d(ouGuid);

                }

                initCheckStatus();
                adapter.f = false;
                adapter.a(data);
            }

        } else {

            // A message type other than -1 means single choice confirms through a dialog that
            // previews the message. With -1, a tap either returns the user at once or toggles the
            // check.
            if (singleChooseMsgType != -1) {

                if (isSingleChoose) {
                    // 弹窗
                    final MOAUserModel userModel = contactAction
                            .a(item);

                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setTitle("发送到: " + userModel.DisplayName);
                    // The positive button is labelled 取消 and has no listener. Only the negative 发送
                    // button returns the user and closes the screen.
                    b.setPositiveButton("取消", null);
                    b.setNegativeButton("发送",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (singleCheckCallBack != null) {
                                        singleCheckCallBack
                                                .singleCheckCallBack(
                                                        Tag,
                                                        userModel);
                                    }
                                    finish();
                                }
                            });
                    if (singleChooseMsgType == 0) {
                        b.setMessage(singleChooseMsg);
                    } else if (singleChooseMsgType == 2) {
                        // Only the part after the last slash is shown: /sdcard/a/report.pdf gives
                        // 文件: report.pdf. A path with no slash shows whole, since lastIndexOf
                        // returns -1 and the substring starts at 0.
                        b.setMessage("文件: "
                                + singleChooseMsg.substring(singleChooseMsg
                                .lastIndexOf("/") + 1, singleChooseMsg
                                .length()));
                    } else if (singleChooseMsgType == 3) {
                        b.setMessage("[语音]");
                    } else if (singleChooseMsgType == 1) {
                        ImageView iv = new ImageView(this);
                        ImageLoader
                                .getInstance()
                                .displayImage(
                                        "file://" + singleChooseMsg,
                                        iv,
                                        b_2.a(0,
                                                R.drawable.img_loading,
                                                false, false));
                        b.setView(iv);
                    }
                    b.show();
                }
            } else {
                if (isSingleChoose) {
                    MOAUserModel userModel = contactAction
                            .a(item);
                    if (singleCheckCallBack != null) {
                        singleCheckCallBack.singleCheckCallBack(Tag,
                                userModel);
                    }
                    finish();


                } else {
                    // Toggles the flag and keeps checkObject in step by UserGuid, then updates the
                    // count on the confirm button.
                    boolean isChecked = (Boolean) item.get("check");
                    if (isChecked) {
                        item.put("check", false);
                        checkObject.remove(item.get("UserGuid").toString());
                    } else {
                        item.put("check", true);
                        checkObject.put(item.get("UserGuid").toString(), item);
                    }
                    adapter.f = true;
                    adapter.a(data);
                    updateCheckSize();
                }
            }
        }
    }

    /**
     * The rows shown. Most paths replace this reference, while 已选 and the transactor filter clear
     * and refill the same list.
     */
    ArrayList<HashMap<String, Object>> data;

    /**
     * With one stack entry or none, the bar's back leaves the screen; deeper, it steps up a level.
     * In group mode backAction clears the stack, so the next press leaves.
     */
    @Override
    public void onNBBack() {
        if (ouGuidCacheList.size() <= 1) {
            super.onNBBack();
        } else {
            backAction();
        }
    }

    @Override
    public void onNBRight() {
        callBackActivty();
        finish();
    }

    public final static String TransactorFilterUserNamesTAG = "TransactorFilterUserNames";
    public final static String TransactorFilterUserGuidsTAG = "TransactorFilterUserGuids";

    /**
     * Builds data from two parallel semicolon-separated extras, pairing names and guids by index
     * into user rows with an empty Title. For example, "A;B" with "g1;g2" gives two rows. The top
     * bar is hidden while this list is shown.
     */
    private void dealTransactiorFilter() {

        topBar.setVisibility(View.GONE);

        String[] user_names = TransactorFilterUserNames.split(";");
        String[] user_guids = TransactorFilterUserGuids.split(";");

        if (data == null) {
            data = new ArrayList<>();
        }

        data.clear();

        for (int i = 0; i < user_names.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("DisplayName", user_names[i]);
            map.put("UserGuid", user_guids[i]);
            map.put("Title", "");
            map.put("type", "user");
            data.add(map);
        }

    }

    /**
     * Static fields, so they must be set before the user confirms or picks, and they keep their
     * value after this activity finishes.
     */
    public static CheckCallBack checkCallBack;

    public static SingleCheckCallBack singleCheckCallBack;

    /**
     * Tag is echoed to the callbacks. The two Transactor strings are the semicolon-separated lists
     * read by dealTransactiorFilter.
     */
    String Tag, TransactorFilterUserNames, TransactorFilterUserGuids;

    String singleChooseMsg;

    /**
     * 消息类型 -1：无 0:文本 1:图片 2:文件 3:语音
     */
    int singleChooseMsgType = -1;

    /**
     * Keyed by UserGuid string; each value is the row map that was checked.
     */
    HashMap<String, Object> checkObject;

    public interface CheckCallBack {
        /**
         * @param Tag         调用标记
         * @param checkedList 选择的人员数组
         * @param checkedMap  选择的人员Map
         */
        void checkedCallBack(String Tag,
                             ArrayList<MOAUserModel> checkedList,
                             HashMap<String, Object> checkedMap);
    }

    public interface SingleCheckCallBack {
        void singleCheckCallBack(String Tag, MOAUserModel userModel);
    }

    boolean isSingleChoose;

    /**
     * Keeps the confirm label in step with checkObject; called after every change to the
     * selection.
     */
    void updateCheckSize() {
        getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
    }

    public static final String CheckObjct = "CheckObjct";
    public static final String Choose_Tag_Single = "Choose_Tag_Single";
    public static final String MsgType = "MsgType";

    /**
     * Hides progress, then passes the JsonObject and a deal callback to i and runs helper.a(). In
     * deal, task 12291 rebuilds data from contactAction.a of the object and task 12292 from
     * contactAction.b, each result wrapped by contactAction.a. An empty result passes 暂无人员信息 to
     * h.a, and any other task id leaves data alone.
     */
    @Override
    public void refresh(int taskId, Object obj) {
        hideProgress();

        i helper = new i(this, (JsonObject) obj,
                new i.b() {

                    @Override
                    public void deal() {
                        if (taskId == 12291) {
                            data = contactAction.a(contactAction.a
                                    ((JsonObject) obj));
                            initCheckStatus();

                            adapter.a(data);
                            if (data.size() == 0) {
                                com.quaralia.frame.core.k.h.a(getContext(), "暂无人员信息");
                            }
                        } else if (taskId == 12292) {
                            // 通讯簿分组信息
                            data = contactAction.a(contactAction.b
                                    ((JsonObject) obj));
                            initCheckStatus();

                            adapter.a(data);
                            if (data.size() == 0) {
                                com.quaralia.frame.core.k.h.a(getContext(), "暂无人员信息");

                            }
                        }
                    }

                }, null, null, null);
        helper.a();
    }


    /**
     * Empty text restores the top list; other text takes data from contactAction.g(s). Flags are
     * reapplied either way. A stack emptied by the address-book view gets its empty entry back.
     */
    @Override
    public void search(String s) {
        if (TextUtils.isEmpty(s)) {
            data = contactAction.d("");
            initCheckStatus();
        } else {
            data = contactAction.g(s);
            initCheckStatus();
        }
        adapter.a(data);
        if (ouGuidCacheList.size() == 0) {
            ouGuidCacheList.add("");
        }
    }

}
