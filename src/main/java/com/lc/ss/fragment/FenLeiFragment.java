/*
 * Builds the category screen: a left list of top-level categories, a right grid of the selected
 * category's subcategories, and a banner fed by the same subcategory response. getData fetches the
 * top-level categories and then loads the subcategories of the first one. Tapping a left item, or
 * calling the static fenLeiF hook with a category id, marks that item checked, records its title
 * in leftName and reloads the grid. All these paths share one GetGoodsTypeTwoList object whose
 * type_id is set just before each execute. Its callback stamps leftName onto every returned item
 * and replaces the banner pages.
 */
package com.lc.ss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lc.ss.R;
import com.lc.ss.activity.BannerWebActivity;
import com.lc.ss.activity.GoodDetailActivity;
import com.lc.ss.activity.SearchActivity;
import com.lc.ss.adapter.FenLeiLeftAdapter;
import com.lc.ss.adapter.FenLeiRightAdapter;
import com.lc.ss.conn.GetGoodsTypeOneList;
import com.lc.ss.conn.GetGoodsTypeTwoList;
import com.lc.ss.model.BannerItem;
import com.lc.ss.model.FenLeiLeft;
import com.lc.ss.model.FenLeiRight;
import com.lc.ss.view.NetworkImageHolderView;
import com.lc.ss.widget.MyGridview;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class FenLeiFragment extends AppV4Fragment implements View.OnClickListener {
    private View view;

    private LinearLayout left_layout;
    private TextView title_bar_text;

    private ConvenientBanner fenlei_banner;
    public List<BannerItem> bannerList = new ArrayList<>();

    private ListView left_listview;
    private FenLeiLeftAdapter leftAdapter;
    private List<FenLeiLeft> leftList = new ArrayList<>();
    private MyGridview right_gridView;
    private FenLeiRightAdapter rightAdapter;
    private List<FenLeiRight> rightList = new ArrayList<>();
    private String leftName = "";

    /**
     * leftName is read when the response arrives, not when the request was sent, so the stamp
     * reflects the category selected most recently.
     */
    private GetGoodsTypeTwoList getGoodsTypeTwoList = new GetGoodsTypeTwoList("", new AsyCallBack<GetGoodsTypeTwoList.GoodsTypeTwoInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, GetGoodsTypeTwoList.GoodsTypeTwoInfo t) throws Exception {
            super.onSuccess(toast, what, o, t);
            // what 1, sent on every category load, replaces the grid, and any other value appends
            // to it.
            if (what == 1) {
                rightList.clear();
            }
            for (int i=0;i<t.list.size();i++) {
                t.list.get(i).leftName = leftName;
            }
            rightList.addAll(t.list);
            rightAdapter.notifyDataSetChanged();

            // The banner list is replaced on every response, whether the grid was replaced or
            // appended, and setPages rebuilds the pages from it.
            bannerList.clear();
            bannerList.addAll(t.bannerList);
            fenlei_banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, bannerList);
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fenlei, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

        initView();
        getData();

        fenLeiF = new FenLeiF() {
            @Override
            public void changeFenLei(String leftId, String leftName) {
                if (!leftId.equals("")) {
                    for (int i = 0;i < leftList.size();i++) {
                        if (leftList.get(i).type_id.equals(leftId)) {
                            leftList.get(i).isCheck = true;
                            FenLeiFragment.this.leftName = leftList.get(i).title;
                        } else {
                            leftList.get(i).isCheck = false;
                        }
                    }
                    leftAdapter.notifyDataSetChanged();
                    getGoodsTypeTwoList.type_id = leftId;
                    getGoodsTypeTwoList.execute(getActivity(), 1);
                }
            }
        };
        return view;
    }

    private void getData() {
        new GetGoodsTypeOneList(new AsyCallBack<GetGoodsTypeOneList.GoodsTypeOneInfo>() {
            @Override
            public void onSuccess(String toast, int what, Object o, GetGoodsTypeOneList.GoodsTypeOneInfo t) throws Exception {
                super.onSuccess(toast, what, o, t);
                // The categories replace the list, which outlives a recreated view. The first
                // category is then loaded automatically, and if there are none, the grid and
                // banner stay empty.
                leftList.clear();
                leftList.addAll(t.list);
                leftAdapter.notifyDataSetChanged();

                if (leftList.size() > 0) {
                    // Only the first category's title and id are used here; its isCheck flag is
                    // left as the server sent it.
                    leftName = leftList.get(0).title;
                    getGoodsTypeTwoList.type_id = leftList.get(0).type_id;
                    getGoodsTypeTwoList.execute(getActivity(), 1);
                }
            }
        }).execute(getActivity());
    }

    private void initView() {
        left_layout = (LinearLayout) view.findViewById(R.id.left_layout);
        title_bar_text = (TextView) view.findViewById(R.id.title_bar_text);
        // INVISIBLE hides the left title-bar area while keeping its space, unlike GONE.
        left_layout.setVisibility(View.INVISIBLE);
        title_bar_text.setText("商品分类");
        view.findViewById(R.id.fenlei_search_layout).setOnClickListener(this);

        fenlei_banner = (ConvenientBanner) view.findViewById(R.id.fenlei_banner);
        // The two drawables mark the current page and the other pages, and the banner turns every
        // 3000 ms.
        fenlei_banner.setPageIndicator(new int[]{R.drawable.checked_circle, R.drawable.no_check_circle})
                .setPointViewVisible(true).startTurning(3000);

        left_listview = (ListView) view.findViewById(R.id.left_listview);
        right_gridView = (MyGridview) view.findViewById(R.id.right_gridView);
        leftAdapter = new FenLeiLeftAdapter(getActivity(), leftList);
        left_listview.setAdapter(leftAdapter);
        rightAdapter = new FenLeiRightAdapter(getActivity(), rightList);
        right_gridView.setAdapter(rightAdapter);

        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This keeps a single selection: with rows 0 to 4 and position 2, only row 2 ends
                // up checked.
                for (int i=0;i<leftList.size();i++) {
                    if (i == position) {
                        leftList.get(i).isCheck = true;
                    } else {
                        leftList.get(i).isCheck = false;
                    }
                }
                leftAdapter.notifyDataSetChanged();

                // The title is saved before the request so that the callback can stamp it onto the
                // returned items.
                leftName = leftList.get(position).title;
                getGoodsTypeTwoList.type_id = leftList.get(position).type_id;
                getGoodsTypeTwoList.execute(getActivity(), 1);
            }
        });

        fenlei_banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Status "1" opens an in-app web page built from the banner id, "2" opens the
                // goods detail with the goods id and type 1, and any other status opens the
                // banner's own web link.
                if (bannerList.get(position).getStatus().equals("1")) {
                    startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("title", bannerList.get(position).getTitle())
                            .putExtra("linkurl", "http://mall.example/index.php/interfaces/webs/indexweb?id=" + bannerList.get(position).getId()));
                } else if (bannerList.get(position).getStatus().equals("2")) {
                    startActivity(new Intent(getActivity(), GoodDetailActivity.class).putExtra("id", bannerList.get(position).getGoodsId()).putExtra("type", 1));
                } else {
                    startActivity(new Intent(getActivity(), BannerWebActivity.class).putExtra("title", bannerList.get(position).getTitle())
                            .putExtra("linkurl", bannerList.get(position).getWeb()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the search area is registered with this listener.
        if (v.getId() == R.id.fenlei_search_layout) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }

    @Override
    protected int layoutId() {
        // The layout is inflated directly in onCreateView rather than through this id.
        return 0;
    }

    /**
     * Assigned in onCreateView. changeFenLei runs the same selection and reload as tapping the
     * left list, but looks the category up by id.
     */
    public static FenLeiF fenLeiF;
    public interface FenLeiF {
        void changeFenLei(String leftId, String leftName);
    }
}
