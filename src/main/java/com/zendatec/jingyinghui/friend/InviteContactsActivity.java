/*
 * Lists the phone's contacts grouped into lettered sections so the user can invite them. onCreate
 * wires the search, clear, close, retry and sidebar listeners, then starts RefreshContactsRunnable
 * on a new thread and LoadContactsTask. LoadContactsTask reads contacts off the main thread and,
 * if any exist, sends them in a CheckContactsRequest handled by InviteContactsCallback.
 * allContacts is the shared source: buildSections and filterContacts derive section keys and a
 * key-to-contacts map from it and hand both to ContactsAdapter. The cache helpers store
 * selectedContacts as JSON in user data, read it back into allContacts, then send message 1 to the
 * handler.
 */
package com.zendatec.jingyinghui.friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvotor.activity.Slide.SlideActivity;
import com.alvotor.cache2.TaskManager;
import com.alvotor.cache2.TextTaskBuilder;
import com.alvotor.json.JsonArray;
import com.alvotor.json.JsonObject;
import com.alvotor.ui.MaskLoadingView;
import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.activity.NoContactsPowerActivity;
import com.zendatec.jingyinghui.contact.PhoneUtils;
import com.zendatec.jingyinghui.entities.ItemInfo;
import com.zendatec.jingyinghui.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;

public class InviteContactsActivity extends SlideActivity {
    ContactsAdapter adapter;
    /**
     * Raw device contacts, written by LoadContactsTask on its background thread and read in
     * onPostExecute; null or empty there ends the screen.
     */
    private ArrayList<ItemInfo> contacts;
    ListView contactList;
    View emptyView;
    EditText searchInput;
    ImageView searchClearButton;
    SideBar sideBar;
    /**
     * Contacts that saveContactsCache writes to the cache; an empty list clears the cache instead.
     */
    ArrayList<ItemInfo> selectedContacts = new ArrayList<>();
    /**
     * Source list for buildSections and filterContacts; loadContactsCache replaces it wholesale
     * rather than appending.
     */
    ArrayList<ItemInfo> allContacts = new ArrayList<>();
    TextView hintView;
    /**
     * Maps each section key to the contacts in that section and is rebuilt from scratch on every
     * buildSections call. It goes to the adapter together with sectionLetters, which holds the
     * keys in display order.
     */
    HashMap<String, ArrayList<ItemInfo>> sectionMap;
    ArrayList<String> sectionLetters;
    MaskLoadingView loadingView;
    Handler handler = new InviteHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_contacts);
        JingYingHuiApplication.addActivity(this);
        this.loadingView = (MaskLoadingView) findViewById(R.id.loading_view);
        this.loadingView.setLoadingText();
        this.loadingView.setNetworkErrorText();
        this.loadingView.setErrorImage();
        // 0 is View.VISIBLE, so the loading mask shows while contacts load.
        this.loadingView.setVisibility(0);
        this.emptyView = findViewById(R.id.empty_view);
        this.searchClearButton = (ImageView) findViewById(R.id.search_clear_button);
        this.contactList = (ListView) findViewById(R.id.listView);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        ((TextView) findViewById(R.id.textView)).setText(R.string.invite_contacts_title);
        this.hintView = (TextView) findViewById(R.id.hint_view);
        this.sideBar = (SideBar) findViewById(R.id.sidebar);
        this.adapter = new ContactsAdapter(this, this.emptyView);
        this.contactList.setAdapter(this.adapter);
        this.searchInput.addTextChangedListener(new InviteContactsSearchTextWatcher(this));
        this.searchClearButton.setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.close_btn).setOnClickListener(new CloseClickListener(this));
        this.loadingView.setRetryListener(new RefreshClickListener(this));
        this.sideBar.setOnTouchingLetterChangedListener(new InviteContactsSideBarListener(this));
        // The refresh runnable and the contact read below run concurrently; nothing here orders
        // one before the other.
        new Thread(new RefreshContactsRunnable(this)).start();
        new LoadContactsTask().execute(new Void[0]);
    }

    final class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        InviteContactsActivity activity;

        LoadContactsTask() {
            this.activity = InviteContactsActivity.this;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // No readable contacts, whether PhoneUtils returned null or an empty list, sends the
            // user to NoContactsPowerActivity and closes this screen without calling the server.
            if (this.activity.contacts == null || this.activity.contacts.size() <= 0) {
                this.activity.startActivity(new Intent(this.activity, NoContactsPowerActivity.class));
                this.activity.finish();
                return;
            }
            // Passing "" keeps is_upload out of the request parameters.
            CheckContactsRequest checkContactsRequest = new CheckContactsRequest(this.activity.contacts, "");
            TaskManager.getInstance().executeByUrl(new TextTaskBuilder(checkContactsRequest).setMode(0), new InviteContactsCallback(this));
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Runs off the main thread; AsyncTask makes this assignment visible to onPostExecute
            // on the main thread.
            this.activity.contacts = PhoneUtils.getContacts();
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    // Groups all contacts by the first pinyin letter of their name ("#" for non-letters)
    static void buildSections(InviteContactsActivity activity) {
        android.a.b parser = new android.a.b();
        activity.sectionMap = new HashMap<>();
        activity.sectionLetters = new ArrayList<>();
        // With a null or empty allContacts both collections stay empty, and the call still clears
        // the adapter by passing them on.
        if (activity.allContacts != null && activity.allContacts.size() > 0) {
            for (ItemInfo itemInfo : activity.allContacts) {
                char letter;
                // A blank title skips parser.a and files the contact under the NUL character key.
                // Otherwise the first character of parser.a's result, upper-cased, is the key if
                // it is A to Z, and "#" if not.
                if (!TextUtils.isEmpty(itemInfo.title.trim())) {
                    String first = parser.a(itemInfo.title).substring(0, 1).toUpperCase();
                    if (first.matches("[A-Z]")) {
                        letter = first.charAt(0);
                    } else {
                        letter = "#".charAt(0);
                    }
                } else {
                    letter = '\0';
                }
                // Keys are one-character strings. A key's list is created the first time the key
                // appears, so contacts keep their allContacts order within a section.
                ArrayList<ItemInfo> list = activity.sectionMap.get(String.valueOf(letter));
                if (list == null) {
                    list = new ArrayList<>();
                    activity.sectionMap.put(String.valueOf(letter), list);
                }
                list.add(itemInfo);
            }
            ArrayList<String> letters = new ArrayList<>();
            letters.addAll(activity.sectionMap.keySet());
            // Section keys are ordered by InviteContactsHashLastComparator before being handed to the
            // adapter together with the map.
            Collections.sort(letters, new InviteContactsHashLastComparator());
            activity.sectionLetters.addAll(letters);
        }
        activity.adapter.setData(activity.sectionLetters, activity.sectionMap);
    }

    // Shows only the contacts whose name contains the search text
    static void filterContacts(InviteContactsActivity activity, CharSequence sequence) {
        // Fresh collections on each call, so a filtered view never mixes with the previous one.
        HashMap<String, ArrayList<ItemInfo>> map = new HashMap<>();
        ArrayList<String> letters = new ArrayList<>();
        // An empty query returns without touching the adapter or the sidebar.
        if (!TextUtils.isEmpty(sequence)) {
            ArrayList<ItemInfo> matches = new ArrayList<>();
            for (ItemInfo itemInfo : activity.allContacts) {
                String title = itemInfo.title;
                // Matching is a case-insensitive substring test on the title: the query "li"
                // matches both "Li Lei" and "Ali".
                if (!itemInfo.title.toLowerCase().contains(sequence.toString().toLowerCase())
                        && !title.contains(sequence.toString().toLowerCase())) {
                    continue;
                }
                matches.add(itemInfo);
            }
            if (matches.size() > 0) {
                for (ItemInfo itemInfo : matches) {
                    String title = itemInfo.title;
                    char letter;
                    if (!TextUtils.isEmpty(title.trim())) {
                        // Unlike buildSections, grouping uses the raw title's first character
                        // upper-cased, without parser.a. So "Li Lei" and "Ali" land under "L" and
                        // "A", and non-letter keys stay as they are.
                        letter = title.toUpperCase().charAt(0);
                    } else {
                        letter = '\0';
                    }
                    ArrayList<ItemInfo> list = map.get(String.valueOf(letter));
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(String.valueOf(letter), list);
                    }
                    list.add(itemInfo);
                }
                ArrayList<String> sortedLetters = new ArrayList<>();
                sortedLetters.addAll(map.keySet());
                Collections.sort(sortedLetters, new InviteContactsIgnoreCaseComparator());
                letters.addAll(sortedLetters);
            }
            // 8 is View.GONE. The sidebar is hidden for any non-empty query, even when nothing
            // matches and the adapter gets empty data.
            activity.sideBar.setVisibility(8);
            activity.adapter.setData(letters, map);
        }
    }

    static void saveContactsCache(InviteContactsActivity activity) {
        // A null or empty selection stores "" in the cache rather than leaving the old value.
        if (activity.selectedContacts != null && activity.selectedContacts.size() > 0) {
            JsonArray array = new JsonArray();
            int size = activity.selectedContacts.size();
            for (int i = 0; i < size; i++) {
                JsonObject object = new JsonObject();
                // These keys match what loadContactsCache reads back. A contact whose put throws
                // is skipped, and the rest are still written.
                try {
                    object.put("name", activity.selectedContacts.get(i).title);
                    object.put("mobilePhone", activity.selectedContacts.get(i).subtitle);
                    object.put("type_id", activity.selectedContacts.get(i).count);
                    object.put("to_cust_id", activity.selectedContacts.get(i).iconUrl);
                    object.put("auth_type_id", activity.selectedContacts.get(i).status);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // If every put failed the array is empty and the previous cache value is kept.
            if (array.length() > 0) {
                JingYingHuiApplication.userData.setContactsCache(array.toString());
            }
            return;
        }
        JingYingHuiApplication.userData.setContactsCache("");
    }

    /**
     * Replaces allContacts with the cached entries and then always posts message 1 to the handler,
     * even when the cache is empty or broken.
     */
    static void loadContactsCache(InviteContactsActivity activity) {
        String cache = JingYingHuiApplication.userData.getContactsCache();
        ArrayList<ItemInfo> allContacts = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(cache)) {
                JsonArray array = new JsonArray(cache);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JsonObject object = array.getJsonObject(i);
                    if (object != null) {
                        ItemInfo itemInfo = new ItemInfo();
                        // getString and getInt throw on a missing key, which ends the whole loop.
                        // Contacts parsed before that point are still kept, because the list is
                        // assigned after the catch.
                        itemInfo.title = object.getString("name");
                        itemInfo.subtitle = object.getString("mobilePhone");
                        itemInfo.count = object.getInt("type_id");
                        itemInfo.iconUrl = object.getString("to_cust_id");
                        // auth_type_id is optional; entries without it keep whatever status a new
                        // ItemInfo starts with.
                        if (object.has("auth_type_id")) {
                            itemInfo.status = object.getInt("auth_type_id");
                        }
                        allContacts.add(itemInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.allContacts = allContacts;
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        JingYingHuiApplication.removeActivity(this);
    }
}
