/*
 * Shows three pages (messages, friends and rank) in a ViewPager, with a row of three tab labels
 * above it. currentCheck holds the selected index from 0 to 2. Both a tab tap and a page swipe
 * write currentCheck and then call ensureTopCheckStatus, which recolours the tabs so the selected
 * one stands out. The pager adapter reads its pages from allFragments, so initFragments must fill
 * that list before initViewPager attaches the adapter. The action bar's back and add buttons also
 * go through onClick.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyFriendsListActivityFragment extends FragmentBase {

    /**
     * The index of the selected tab and page: 0 is messages, 1 is friends, 2 is rank.
     */
    int currentCheck = 0;
    @BindView(R.id.tv_msg)      MagicTextView mTvMsg;
    @BindView(R.id.tv_friend)   MagicTextView mTvFriend;
    @BindView(R.id.tv_rank)     MagicTextView mTvRank;
    @BindView(R.id.viewPager)   ViewPager mViewPager;

    FragmentBase mFragment1;
    FragmentBase mFragment2;
    FragmentBase mFragment3;
    /**
     * Page order in this list is the pager order, and it must match the indices used in onClick
     * and ensureTopCheckStatus.
     */
    List<FragmentBase> allFragments = new ArrayList<>();
    int white;
    int yellow;

    public static MyFriendsListActivityFragment newInstance() {
        MyFriendsListActivityFragment fragment = new MyFriendsListActivityFragment();

        Bundle b = new Bundle();
        fragment.setArguments(b);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_friends_list, container, false);
        ButterKnife.bind(this, view);

        // Both colours are read once here and reused on each restyle. Yellow marks the selected
        // tab and white marks the others.
        white       = getActivity().getResources().getColor(R.color.white);
        yellow      = getActivity().getResources().getColor(R.color.yellow_bright);

        // The order matters: initViewPager's adapter calls allFragments.get, so the list has to be
        // filled first.
        initFragments();
        initViewPager();

        return view;
    }

    private void initFragments() {
        mFragment1 = SubMessageListFragment2.newInstance();
        mFragment2 = SubFriendsListFragment.newInstance();
        mFragment3 = SubRankListFragment.newInstance();

        // Clearing the list keeps it at exactly three pages when the view is created again on the
        // same fragment instance.
        if(allFragments==null){
            allFragments = new ArrayList<>();
        }else{
            allFragments.clear();
        }
        allFragments.add(mFragment1);
        allFragments.add(mFragment2);
        allFragments.add(mFragment3);
    }

    private void initViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab row in step when the user swipes between pages instead of tapping
                // a tab.
                currentCheck=position;
                ensureTopCheckStatus();
            }
        });

        // With three pages, a limit of 3 keeps all of them alive, so switching pages does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // getChildFragmentManager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return allFragments.get(position);
            }

            @Override
            public int getCount() {
                return allFragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MyFriendsListActivityFragment.class.getSimpleName());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MyFriendsListActivityFragment.class.getSimpleName());
    }

    /**
     * Styles the selected tab with yellow text, a white stroke and its "checked" background, and
     * gives the other two white text, a yellow stroke and their "normal" background. For example,
     * currentCheck 1 highlights mTvFriend. Any value outside 0 to 2 leaves the tabs unchanged.
     * Nothing here calls it before the first page change or tab tap, so the first look comes from
     * the layout.
     */
    public void ensureTopCheckStatus() {
        if (currentCheck == 0) {
            mTvMsg.setTextColor(yellow);
            mTvMsg.setStroke(1, white);
            mTvMsg.setBackgroundResource(R.drawable.bg_friend_message_checked);

            mTvFriend.setTextColor(white);
            mTvFriend.setStroke(1, yellow);
            mTvFriend.setBackgroundResource(R.drawable.bg_friend_friendlist_normal);

            mTvRank.setTextColor(white);
            mTvRank.setStroke(1, yellow);
            mTvRank.setBackgroundResource(R.drawable.bg_friend_ranklist_normal);
        }

        if (currentCheck == 1) {
            mTvMsg.setTextColor(white);
            mTvMsg.setStroke(1, yellow);
            mTvMsg.setBackgroundResource(R.drawable.bg_friend_message_normal);

            mTvFriend.setTextColor(yellow);
            mTvFriend.setStroke(1, white);
            mTvFriend.setBackgroundResource(R.drawable.bg_friend_friendlist_checked);

            mTvRank.setTextColor(white);
            mTvRank.setStroke(1, yellow);
            mTvRank.setBackgroundResource(R.drawable.bg_friend_ranklist_normal);
        }

        if (currentCheck == 2) {
            mTvMsg.setTextColor(white);
            mTvMsg.setStroke(1, yellow);
            mTvMsg.setBackgroundResource(R.drawable.bg_friend_message_normal);

            mTvFriend.setTextColor(white);
            mTvFriend.setStroke(1, yellow);
            mTvFriend.setBackgroundResource(R.drawable.bg_friend_friendlist_normal);

            mTvRank.setTextColor(yellow);
            mTvRank.setStroke(1, white);
            mTvRank.setBackgroundResource(R.drawable.bg_friend_ranklist_checked);
        }
    }

    @OnClick({R.id.actionbar_back,R.id.actionbar_add,  R.id.tv_msg,R.id.tv_friend,R.id.tv_rank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_add:
                startActivity(AddFriendActivity.class);
               break;
            // Each tab sets the index and restyles the row right away, then moves the pager. If
            // the page changes, onPageSelected sets the same index again.
            case R.id.tv_msg:
                currentCheck = 0;
                ensureTopCheckStatus();
                mViewPager.setCurrentItem(currentCheck);
                break;
            case R.id.tv_friend:
                currentCheck = 1;
                ensureTopCheckStatus();
                mViewPager.setCurrentItem(currentCheck);
                break;
            case R.id.tv_rank:
                currentCheck = 2;
                ensureTopCheckStatus();
                mViewPager.setCurrentItem(currentCheck);
                break;
            default:break;
        }
    }

}
