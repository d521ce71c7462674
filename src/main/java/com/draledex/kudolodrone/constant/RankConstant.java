/*
 * Defines seventeen ranks as static RankBean constants, each pairing a Chinese rank title with a
 * drawable resource, and looks a rank up by title. getAllRankList returns them in order from rank1
 * to rank17. findRankBean scans that list for a name and falls back to rank1 when nothing matches.
 */
package com.draledex.kudolodrone.constant;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.local.RankBean;

import java.util.ArrayList;
import java.util.List;

public class RankConstant {
    public static final RankBean rank1 = new RankBean("飞行员", R.drawable.rank_1);
    public static final RankBean rank2 = new RankBean("下士", R.drawable.rank_2);
    public static final RankBean rank3 = new RankBean("中士", R.drawable.rank_3);
    public static final RankBean rank4 = new RankBean("上士", R.drawable.rank_4);
    public static final RankBean rank5 = new RankBean("军士长", R.drawable.rank_5);
    public static final RankBean rank6 = new RankBean("总军士长", R.drawable.rank_6);
    public static final RankBean rank7 = new RankBean("少尉", R.drawable.rank_7);
    public static final RankBean rank8 = new RankBean("中尉", R.drawable.rank_8);
    public static final RankBean rank9 = new RankBean("上尉", R.drawable.rank_9);
    public static final RankBean rank10 = new RankBean("少校", R.drawable.rank_10);
    public static final RankBean rank11 = new RankBean("中校", R.drawable.rank_11);
    public static final RankBean rank12 = new RankBean("上校", R.drawable.rank_12);
    public static final RankBean rank13 = new RankBean("准将", R.drawable.rank_13);
    public static final RankBean rank14 = new RankBean("少将", R.drawable.rank_14);
    public static final RankBean rank15 = new RankBean("中将", R.drawable.rank_15);
    public static final RankBean rank16 = new RankBean("上将", R.drawable.rank_16);
    public static final RankBean rank17 = new RankBean("五星上将", R.drawable.rank_17);

    /**
     * A new list is built on each call, so callers may change it freely; the RankBean instances
     * are still the shared constants.
     */
    public static List<RankBean> getAllRankList(){
        List<RankBean> allList = new ArrayList<>();
        allList.add(rank1);
        allList.add(rank2);
        allList.add(rank3);
        allList.add(rank4);
        allList.add(rank5);
        allList.add(rank6);
        allList.add(rank7);
        allList.add(rank8);
        allList.add(rank9);
        allList.add(rank10);
        allList.add(rank11);
        allList.add(rank12);
        allList.add(rank13);
        allList.add(rank14);
        allList.add(rank15);
        allList.add(rank16);
        allList.add(rank17);
        return allList;
    }

    /**
     * Matches with String.equals, so the match is exact and case-sensitive. For example, "中士"
     * returns rank3, while an unknown or empty name returns rank1. A null rankName throws a
     * NullPointerException because equals is called on it.
     */
    public static RankBean findRankBean(String rankName){
        List<RankBean> rankBeans = getAllRankList();
        for (int i = 0; i < rankBeans.size(); i++) {
            RankBean bean = rankBeans.get(i);
            if (rankName.equals(bean.name))
                return bean;
        }
        // Falling back to rank1 means an unrecognised name is shown as the first rank rather than
        // reported to the caller.
        return rank1;
    }
}
