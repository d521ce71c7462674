/*
 * Builds the rank ladder each time the view is created: it loads every rank, resolves the user's
 * own rank from cached flight info, and then attaches an inner adapter that reads both fields to
 * draw a badge, name, level and current-rank mark for each row. The list opens scrolled near the
 * user's rank, and page start and end go to Umeng analytics in step with resume and pause.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.RankBean;
import com.draledex.kudolodrone.bean.response.FlightInfoResponse;
import com.draledex.kudolodrone.constant.RankConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 军衔详情
 * The whole rank ladder of RankConstant, lowest first, with each badge, its level (list position
 * + 1) and a mark on the user's current rank from the cached flight info.
 */
@Deprecated
public class RankDetailListFragment extends FragmentBase {

    private List<RankBean> rankList;
    private RankBean myRank;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; code should
     * create it through newInstance.
     */
    public RankDetailListFragment() {
    }

    public static RankDetailListFragment newInstance() {
        RankDetailListFragment fragment = new RankDetailListFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_detail_list, container, false);

        view.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both fields must be set before the adapter is attached, because getCount and getView
        // read them directly.
        rankList = RankConstant.getAllRankList();
        myRank = findMyRank();

        ListView lvRank = (ListView) view.findViewById(R.id.lv_rank);
        lvRank.setAdapter(new RankAdapter(inflater));
        if (myRank != null) {
            // Scrolls so that two rows above the user's rank stay in view: index 5 selects row 3,
            // while index 0 or 1 clamps to row 0. A rank missing from the list gives indexOf -1,
            // and the list stays at the top.
            lvRank.setSelection(Math.max(0, rankList.indexOf(myRank) - 2));
        }
        return view;
    }

    /**
     * The rank name in the stored flight info is the Chinese one RankConstant matches; an unknown
     * name comes back as the lowest rank, unreadable info as null (nothing marked).
     */
    private RankBean findMyRank() {
        try {
            // A missing cached string parses to null and malformed JSON throws; in both cases the
            // method returns null.
            FlightInfoResponse flightInfo = new Gson().fromJson(mainApp.getFlightInfo(), FlightInfoResponse.class);
            if (flightInfo != null && flightInfo.flyInfo != null && flightInfo.flyInfo.militaryInfo != null
                    && flightInfo.flyInfo.militaryInfo.rankName != null) {
                return RankConstant.findRankBean(flightInfo.flyInfo.militaryInfo.rankName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(RankDetailListFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(RankDetailListFragment.class.getSimpleName());
    }

    class RankAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        RankAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public RankBean getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; every field below is reset
            // on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_rank_detail, parent, false);
            }
            RankBean rank = getItem(position);
            ((ImageView) convertView.findViewById(R.id.iv_rank_badge)).setImageResource(rank.resId);
            ((TextView) convertView.findViewById(R.id.tv_rank_name)).setText(rank.name);
            ((TextView) convertView.findViewById(R.id.tv_rank_level)).setText("Lv." + (position + 1));
            // The comparison is by reference, so the mark shows only if findRankBean returned the
            // very object held in rankList. Visibility is set both ways so that a recycled row
            // does not keep an old mark.
            convertView.findViewById(R.id.iv_rank_current)
                    .setVisibility(rank == myRank ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
