/*
 * Runs the search screen. A keyword can come from the text field, a hot-word grid filled once from
 * GetHotWords, or a history grid reloaded from BaseDB.HistoryTable on every resume. Each path
 * opens SearchGoodActivity with the keyword as "sname". Both grids' adapters are built over this
 * activity's lists. Those lists are refilled in place and then notifyDataSetChanged is called, so
 * each grid position matches the list index used in its click handler.
 */
package com.lc.ss.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.ss.R;
import com.lc.ss.adapter.HotSearchAdapter;
import com.lc.ss.adapter.SearchAdapter;
import com.lc.ss.conn.GetHotWords;
import com.lc.ss.db.BaseDB;
import com.lc.ss.db.History;
import com.lc.ss.model.HotSearch;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout left_layout;
    private EditText search_edit_text;
    private LinearLayout search_cancel_layout;
    private MyGridview hot_search_gridview;
    private MyGridview search_gridview;
    private SearchAdapter adapter;
    private HotSearchAdapter hotSearchAdapter;
    private TextView clear_zuji_tv;
    /**
     * Filled only by the hot-word response; appended to, never cleared, during this activity's
     * life.
     */
    private List<HotSearch> hotSearches = new ArrayList<>();
    /**
     * Cleared and refilled on each resume, and emptied by the clear action.
     */
    private List<History> histories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        getData();
    }

    private void getData() {
        // Runs once per creation from onCreate, after initView, so hotSearchAdapter already exists
        // when the callback notifies it.
        new GetHotWords(new AsyCallBack<GetHotWords.HotWordsInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, GetHotWords.HotWordsInfo info) throws Exception {
                super.onSuccess(toast, type, o, info);
                hotSearches.addAll(info.list);
                hotSearchAdapter.notifyDataSetChanged();
            }
        }).execute(this);
    }

    private void initView() {
        left_layout = (LinearLayout) findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        search_cancel_layout = (LinearLayout) findViewById(R.id.search_cancel_layout);
        search_cancel_layout.setOnClickListener(this);
        search_edit_text = (EditText) findViewById(R.id.search_edit_text);
        clear_zuji_tv = (TextView) findViewById(R.id.clear_zuji_tv);
        clear_zuji_tv.setOnClickListener(this);
        hot_search_gridview = (MyGridview) findViewById(R.id.hot_search_gridview);
        hotSearchAdapter = new HotSearchAdapter(this, hotSearches);
        hot_search_gridview.setAdapter(hotSearchAdapter);
        search_gridview = (MyGridview) findViewById(R.id.search_gridview);
        adapter = new SearchAdapter(this, histories);
        search_gridview.setAdapter(adapter);
        search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes histories directly, because the same list backs the
                // adapter.
                startActivity(new Intent(SearchActivity.this, SearchGoodActivity.class).putExtra("sname", histories.get(position).name));
            }
        });
        hot_search_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(SearchActivity.this, SearchGoodActivity.class).putExtra("sname", hotSearches.get(position).name));
            }
        });
        // The keyboard shows a send action, but the search itself is triggered by the Enter key
        // listener below.
        search_edit_text.setImeOptions(EditorInfo.IME_ACTION_SEND);
        //回车键监听事件
        search_edit_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled and consumed; the matching key-up returns
                // false.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String edKeyword = search_edit_text.getText().toString().trim();
                    if (edKeyword.equals("")) {
                        Toast.makeText(SearchActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        // The field is cleared before the search opens, so it is empty when the
                        // user returns.
                        search_edit_text.setText("");
                        // The text and button searches also pass an empty "tid"; the grid clicks
                        // pass only "sname".
                        startActivity(new Intent(SearchActivity.this, SearchGoodActivity.class).putExtra("sname", edKeyword).putExtra("tid", ""));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume brings the grid in line with the table whenever the screen
        // comes back to the front.
        histories.clear();
        histories.addAll(BaseDB.HistoryTable.queryAllByIDDesc());
        adapter.notifyDataSetChanged();
        // The history grid and its clear text are shown only when there is at least one entry.
        if (histories.size() > 0) {
            search_gridview.setVisibility(View.VISIBLE);
            clear_zuji_tv.setVisibility(View.VISIBLE);
        } else {
            search_gridview.setVisibility(View.GONE);
            clear_zuji_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // Hides the soft keyboard before finishing, while the field's window token is
                // still valid.
                closeKeybord(search_edit_text, this);
                finish();
                break;
            case R.id.search_cancel_layout:
                String edKeyword = search_edit_text.getText().toString().trim();
                if (edKeyword.equals("")) {
                    Toast.makeText(SearchActivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                } else {
                    search_edit_text.setText("");
                    startActivity(new Intent(SearchActivity.this, SearchGoodActivity.class).putExtra("sname", edKeyword).putExtra("tid", ""));
                }

                break;
            case R.id.clear_zuji_tv:
                // Deletes the stored rows first, then empties the list shown by the adapter.
                BaseDB.HistoryTable.deleteAll();
                histories.clear();
                adapter.notifyDataSetChanged();
                clear_zuji_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 关闭键盘事件
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Uses the field's window token to tell the input method service which window's keyboard
        // to hide; flag 0 requests no special hide behaviour.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
