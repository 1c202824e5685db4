/*
 * Builds a group chat's member screen for setting or removing admins. onCreate reads the group id,
 * the comma-separated admin ids and whether the viewer is an admin, loads the group's participants
 * from GroupTalkCustDao and builds sectioned data for SectionedGroupTalkAdapter. buildMemberList
 * puts the admins in a "#" section, with the first listed admin as type 2 and the others as type
 * 1, and files everyone else under a one-character key. joinSelectedIds turns selectedIds into a
 * comma-separated string, and setGroupAdmin sends a SetChatAdminRequest with a type, a group id
 * and an id string.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.SectionedGroupTalkAdapter;
import com.zendatec.jingyinghui.database.GroupTalkCustDao;
import com.zendatec.jingyinghui.entities.StringIntPair;
import com.zendatec.jingyinghui.chat.SetChatAdminRequest;
import com.zendatec.jingyinghui.view.entity.GroupTalkCustView;
import com.zendatec.jingyinghui.views.SideBar;
import com.zendatec.jingyinghui.widget.ChoiceDialog;
import com.selrelio.model.GroupTalkParticipant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SetGroupManagerActivity extends SlideActivity {
    private TextView adminButton;
    ListView memberList;
    private SideBar sideBar;
    TextView letterHintView;
    View loadingView;
    String toCustId;
    boolean isAdmin;
    private String adminCustIds;
    SectionedGroupTalkAdapter memberAdapter;
    private GroupTalkCustDao talkCache;
    private ArrayList<GroupTalkParticipant> participants;
    ArrayList<String> selectedIds;
    Handler handler;
    
    {
        // The fields are filled in an instance initializer, so the lists and handler exist before
        // onCreate and selectedIds starts empty.
        talkCache = new GroupTalkCustDao();
        participants = new ArrayList<GroupTalkParticipant>();
        selectedIds = new ArrayList<String>();
        handler = new SetGroupManagerHandler(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JingYingHuiApplication.addActivity(this);
        setContentView(R.layout.activity_talk_add_new_group_manager);
        
        // toCustId must hold a decimal number, since it is later parsed with Long.valueOf to look
        // up participants.
        toCustId = getIntent().getStringExtra("to_cust_id");
        adminCustIds = getIntent().getStringExtra("admin_cust_ids");
        // A missing admin list becomes the empty string, which buildMemberList treats as a single
        // empty id.
        if (adminCustIds == null) {
            adminCustIds = "";
        }
        isAdmin = getIntent().getBooleanExtra("is_admin", false);
        
        // isAdmin picks the title, hides the right-hand action button for non-admins and is also
        // passed to the adapter.
        if (isAdmin) {
            ((TextView) findViewById(R.id.title_show_name)).setText(getResources().getString(
                    R.string.talk_delete_group_admin_people));
        } else {
            ((TextView) findViewById(R.id.title_show_name)).setText(getResources().getString(
                    R.string.talk_user_member_group_person_set_title));
        }
        loadingView = findViewById(R.id.loading_layout);
        memberList = (ListView) findViewById(R.id.talk_group_manager_view);
        adminButton = (TextView) findViewById(R.id.right_tv_act);
        adminButton.setText(getResources().getString(R.string.talk_member_group_manager_set));
        if (!isAdmin) {
            adminButton.setVisibility(View.GONE);
        }
        letterHintView = (TextView) findViewById(R.id.letter_hint);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        findViewById(R.id.title_show_go_rl).setOnClickListener(new SetGroupManagerBackListener(this));
        adminButton.setOnClickListener(new SetGroupManagerConfirmListener(this));
        memberList.setOnItemClickListener(new SetGroupManagerItemClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(new SetGroupManagerSideBarListener(this));
        
        ArrayList<GroupTalkParticipant> myCustomer = new ArrayList<GroupTalkParticipant>();
        participants = talkCache.getParticipants(Long.valueOf(toCustId).longValue());
        // The background send is only fired, not awaited, so buildMemberList below still runs with
        // the empty list.
        if (participants.size() == 0) {
            // 本地没有成员时重新获取
            JingYingHuiApplication.getInstance().sendInBackground(JingYingHuiApplication.appPrefs.getCustId(),
                    toCustId, "at", null);
        }
        // The adapter is attached before buildMemberList, so setData fills the list that is
        // already on screen.
        memberAdapter = new SectionedGroupTalkAdapter(this, isAdmin);
        memberList.setAdapter(memberAdapter);
        buildMemberList();
    }
    
    static void setGroupAdmin(SetGroupManagerActivity activity, int type, String groupId, String custIds) {
        // The loading view is shown before sending; type, groupId and custIds pass through
        // unchanged, and the response goes to SetGroupAdminCallback.
        activity.loadingView.setVisibility(View.VISIBLE);
        SetChatAdminRequest request = new SetChatAdminRequest(type, groupId, custIds);
        TextTaskBuilder taskBuilder = new TextTaskBuilder(request).setMode(0);
        TaskManager.getInstance().executeByUrl(taskBuilder, new SetGroupAdminCallback(activity));
    }
    
    /**
     * 构建成员列表。如果adminCustIds中不存在参与人员的id，则将 此参与人添加到成员列表中。
     */
    private void buildMemberList() {
        String[] adminUserIds;
        // The string is split only when a comma sits after index 0: "12,34" gives {"12","34"},
        // while "12" or "" stays a one-element array.
        if (adminCustIds.indexOf(",") > 0) {
            adminUserIds = adminCustIds.split(",");
        } else {
            adminUserIds = new String[] { adminCustIds };
        }
        
        android.a.b pinyin = new android.a.b();// 汉字转换成拼音的类
        
        HashMap<String, ArrayList<GroupTalkCustView>> alphaMap = new HashMap<String, ArrayList<GroupTalkCustView>>();
        ArrayList<String> keys = new ArrayList<String>();
        char firstChar;
        
        // The map was just created, so this lookup returns null and a fresh "#" list is made.
        ArrayList<GroupTalkCustView> starredCustomer = alphaMap.get("#");
        long starredCustomerId = 0;
        String starredCustomerName = "";
        if (starredCustomer == null) {
            starredCustomer = new ArrayList<GroupTalkCustView>();
        }
        for (int i = 0, len = participants.size(); i < len; i++) {
            for (int j = 0, len1 = adminUserIds.length; j < len1; j++) {
                // Participants are compared with the admin ids as decimal text, and the break
                // means only the first matching id counts.
                if (adminUserIds[j].equals(participants.get(i).custId + "")) {
                    GroupTalkCustView customer = new GroupTalkCustView();
                    customer.custId = participants.get(i).custId;
                    customer.name = participants.get(i).name;
                    // The participant matching the first admin id is held back for the head of the
                    // section; matches on later ids go in as type 1 in participant order. Example:
                    // ids "7,9,11" with participants 11 and 7 give a "#" list of [7 as type 2, 11
                    // as type 1].
                    if (j == 0) {
                        starredCustomerId = participants.get(i).custId;
                        starredCustomerName = participants.get(i).name;
                    } else {
                        customer.type = 1;
                        starredCustomer.add(customer);
                    }
                    break;
                }
            }
        }
        // The type 2 entry is added even when no participant matched the first id; it then carries
        // id 0 and an empty name.
        GroupTalkCustView customer = new GroupTalkCustView();
        customer.custId = starredCustomerId;
        customer.type = 2;
        customer.name = starredCustomerName;
        starredCustomer.add(0, customer);
        alphaMap.put("#", starredCustomer);
        
        int size = 0;
        if (participants != null && (size = participants.size()) > 0) {
            GroupTalkCustView viewTemp;
            ArrayList<GroupTalkCustView> views;
            for (GroupTalkParticipant participant : participants) {
                boolean isAdmin = false;
                for (int j = 0, len1 = adminUserIds.length; j < len1; j++) {
                    // Empty ids are skipped before Long.valueOf, so the empty admin list from a
                    // missing extra marks nobody as admin.
                    if (!TextUtils.isEmpty(adminUserIds[j])
                            && Long.valueOf(adminUserIds[j]).longValue() == participant.custId) { // admin
                        isAdmin = true;
                        break;
                    }
                }
                if (!isAdmin) {
                    // A name that is blank after trimming gets key character 0; otherwise the key
                    // is the first character of the lower-cased string returned by pinyin.a.
                    if (!TextUtils.isEmpty(participant.name.trim())) {
                        String pinyinName = pinyin.a(participant.name);
                        firstChar = pinyinName.toLowerCase().charAt(0);
                    } else {
                        firstChar = 0;
                    }
                    // Buckets are created on first use, so every key in alphaMap has at least one
                    // member.
                    views = alphaMap.get(String.valueOf(firstChar));
                    if (views == null) {
                        views = new ArrayList<GroupTalkCustView>();
                        alphaMap.put(String.valueOf(firstChar), views);
                    }
                    viewTemp = new GroupTalkCustView();
                    viewTemp.custId = participant.custId;
                    viewTemp.name = participant.name;
                    views.add(viewTemp);
                }
            }
        } else {
            // With no participants, setData is never called and the adapter keeps whatever it
            // had before.
            return;
        }
        
        keys.addAll(alphaMap.keySet());
        // Section order comes from StringComparator, and the "#" section is always among the keys.
        Collections.sort(keys, new StringComparator());
        ArrayList<String> sectionKeys = new ArrayList<String>();
        sectionKeys.addAll(keys);
        memberAdapter.setData(sectionKeys, alphaMap);
    }
    
    static void showManagerMenu(SetGroupManagerActivity activity) {
        // Both menu entries carry -1 as their number, and the choice is handled by
        // SetGroupManagerMenuListener.
        ArrayList<StringIntPair> items = new ArrayList<StringIntPair>();
        items.add(new StringIntPair(activity.getString(R.string.add_group_admin), -1));
        items.add(new StringIntPair(activity.getString(R.string.remove_group_admin), -1));
        ChoiceDialog.show(activity, -1, items, new SetGroupManagerMenuListener(activity));
    }
    
    // 用逗号连接已选中的成员id
    static String joinSelectedIds(SetGroupManagerActivity activity) {
        // Example: selectedIds ["3","8"] gives "3,8"; an empty list gives the empty string.
        int size = activity.selectedIds.size();
        String ids = "";
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                ids = activity.selectedIds.get(i);
            } else {
                ids = ids + "," + activity.selectedIds.get(i);
            }
        }
        return ids;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JingYingHuiApplication.removeActivity(this);
    }
}
