/*
 * Displays the signed-in user's profile from mainApp and leads to the edit screen. onCreateView
 * binds the views, then bindLocalInfo reads the profile into myInfo and bindMyInfo fills each
 * view. findCountryAndProvince turns country and region codes into names from JSON assets in the
 * system locale's language. The modify button is greyed while mainApp reports a drone Wi-Fi link,
 * and onClick refuses editing in that state.
 */
package com.draledex.kudolodrone.activity.setting;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.CountryBean;
import com.draledex.kudolodrone.bean.local.ProvinceBean;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MyInfoFragment extends FragmentBase {

	@BindView(R.id.actionbar_modify)
	TextView actionBarModify;
	
	@BindView(R.id.avatar)
	ImageView mAvatar;

	@BindView(R.id.nickname)
	TextView mNickname;

	@BindView(R.id.sex)
	ImageView mSex;

	@BindView(R.id.country)
	TextView mCountry;

	@BindView(R.id.otherInfo)
	TextView mOtherInfo;

	@BindView(R.id.email)
	TextView mEmail;

	@BindView(R.id.name)
	TextView mName;

	@BindView(R.id.tel)
	TextView mTel;

	@BindView(R.id.birthday)
	TextView mBirthday;

	@BindView(R.id.detailAddress)
	TextView mDetailAddress;

	/**
	 * Set from mainApp in bindLocalInfo. When it is null, bindMyInfo changes no view.
	 */
	LoginResponse.UserInfoBean myInfo;

	public MyInfoFragment() {

	}

	public static MyInfoFragment newInstance() {
		MyInfoFragment fragment = new MyInfoFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_info, container, false);
		ButterKnife.bind(this, view);
		// Runs after ButterKnife.bind, because bindMyInfo writes straight into the bound views.
		bindLocalInfo();
		return view;
	}

	private void bindLocalInfo() {
		myInfo = mainApp.getMeInfoBean();
		bindMyInfo();
	}

	/**
	 * Reads only the myInfo field and does not refetch from mainApp. Reassign myInfo before
	 * calling this to show new data.
	 */
	public void bindMyInfo() {

		if (myInfo != null) {
			String avatar = myInfo.avatar;
			// A non-empty path that does not begin with "http" (which covers https too) is
			// prefixed with a fixed image host. Full URLs, null and empty values are passed to
			// Glide unchanged.
			if (avatar != null && avatar.length() > 0 && !avatar.startsWith("http")) {
				avatar = "http://img.example/" + myInfo.avatar;
			}
			// The same default avatar is used while loading and on error. The image is
			// centre-cropped and then clipped to a circle.
			Glide.with(this).load(avatar).placeholder(R.drawable.ic_default_avatar_for_setting).error(R.drawable.ic_default_avatar_for_setting).centerCrop().bitmapTransform(new CropCircleTransformation(getContext())).into(mAvatar);

			String nickName = myInfo.nickname;
			if (TextUtils.isEmpty(nickName)) {
				nickName = getString(R.string.settings_user_default_name);
			}
			// For example, an empty nickname and id 42 give the default name followed by
			// "(ID:42)".
			mNickname.setText(nickName + "(ID:" + myInfo.id + ")");
			int sex = myInfo.gender;
			// Only 0 selects the male icon. Every other value, including unexpected ones, shows
			// the female icon.
			if (sex == 0) {
				mSex.setImageResource(R.drawable.ic_male);
			} else {
				mSex.setImageResource(R.drawable.ic_female);
			}
			// A lookup failure, such as a null country or region code, leaves the country text
			// unchanged and lets the remaining fields still be filled.
			try {
				mCountry.setText(findCountryAndProvince(myInfo.country, myInfo.region));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String note = myInfo.note;
			if (TextUtils.isEmpty(note)) {
				mOtherInfo.setText("");
			} else {
				// The "" + concatenation below turns a null field into the text "null"; the note,
				// name and phone are guarded.
				mOtherInfo.setText("" + myInfo.note);
			}
			
			mEmail.setText("" + myInfo.email);
			mName.setText(myInfo.name == null ? "" : myInfo.name);
			mTel.setText(myInfo.phone == null ? "" : myInfo.phone);
			mDetailAddress.setText("" + myInfo.address);
			// The value is treated as epoch milliseconds and formatted in the device's default
			// time zone. A value of 0 therefore shows the epoch date, which is 1969-12-31 in zones
			// behind UTC.
			long birth = myInfo.birthday;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String birthDate = "";
			try {
				birthDate = sdf.format(new Date(birth));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mBirthday.setText(birthDate);
			
			// The colour mirrors onClick: grey while connected to the drone, when editing is
			// refused, and white otherwise.
			if (mainApp.isWifiHasConnectedToDrone()) {
				actionBarModify.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
			} else {
				actionBarModify.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
			}
		}

	}

	/**
	 * 根據地區得到對應的中文/英文
	 */
	public String findCountryAndProvince(String countryCode, String provinceCode) {
		// Parses the country asset on every call and takes the first entry whose code, as text,
		// equals countryCode. It picks cn for locale value 1, ja for 3, and en otherwise. A space
		// is always appended. Only countries "86" and "1" then get a province name from their own
		// asset. For example, an unknown country returns just " ". A matched country with no
		// matching region returns the name plus a trailing space. Both codes must be non-null, or
		// equals throws.
		String temp = "";// 最后显示的地址(默认国家与地区/省份之间隔一个空格)
		List<CountryBean> list = new ArrayList<>();
		try {
			String countryList = Utility.convertStreamToString(getActivity().getAssets().open("all_country_code.json"));
			list = new Gson().fromJson(countryList, new TypeToken<List<CountryBean>>() {
			}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < list.size(); i++) {
			// The code is compared in string form, so a numeric code 86 matches the argument "86".
			if (countryCode.equals("" + list.get(i).code)) {
				switch (LocaleUtils.getSystemLocale(getActivity())) {
					case 1:
						temp = temp + list.get(i).cn;
						break;
					case 3:
						temp = temp + list.get(i).ja;
						break;
					default:
						temp = temp + list.get(i).en;
						break;
				}
				// Stops at the first match, so a duplicate code in the asset is never used.
				break;
			}
		}
		// 现在看看省份的列表
		temp += " ";
		List<ProvinceBean> provinceList = new ArrayList<>();
		if (countryCode.equals("86")) {
			provinceList.addAll(getChinaBeanData());
		} else if (countryCode.equals("1")) {
			provinceList.addAll(getUSABeanData());
		}
		if (!Utility.isCollectionEmpty(provinceList)) {
			for (int i = 0; i < provinceList.size(); i++) {
				// The first matching province returns at once. An empty localized name leaves the
				// result ending in the separating space.
				if (provinceCode.equals("" + provinceList.get(i).code)) {
					switch (LocaleUtils.getSystemLocale(getActivity())) {
						case 1:
							if (!TextUtils.isEmpty(provinceList.get(i).cn)) {
								temp += provinceList.get(i).cn;
							}
							return temp;
						case 3:
							if (!TextUtils.isEmpty(provinceList.get(i).ja)) {
								temp += provinceList.get(i).ja;
							}
							return temp;
						default:
							if (!TextUtils.isEmpty(provinceList.get(i).en)) {
								temp += provinceList.get(i).en;
							}
							return temp;
					}
				}
			}
		}
		return temp;
	}

	/**
	 * Reads the asset again on every call. On an IOException it returns the empty list created
	 * above. getUSABeanData follows the same pattern with its own file.
	 */
	public List<ProvinceBean> getChinaBeanData() {
		List<ProvinceBean> temp = new ArrayList<>();
		try {
			String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("china_provinces.json"));
			temp = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {	}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}

	public List<ProvinceBean> getUSABeanData() {
		List<ProvinceBean> temp = new ArrayList<>();
		try {
			String chinaList = Utility.convertStreamToString(getActivity().getAssets().open("united_states.json"));
			temp = new Gson().fromJson(chinaList, new TypeToken<List<ProvinceBean>>() {}.getType());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return temp;
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart(MyInfoFragment.class.getSimpleName()); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(MyInfoFragment.class.getSimpleName());
	}

	/**
	 * Both views reach this method through the binder's debounced listeners, so view.getId() tells
	 * them apart.
	 */
	@OnClick({ R.id.actionbar_back, R.id.actionbar_modify })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_back:// 返回
				finish();
				break;
			case R.id.actionbar_modify:// 编辑资料
				// Editing opens only when mainApp reports no drone Wi-Fi link and the host
				// activity is ModifyMyInfoActivity. Under any other host, the tap does nothing.
				if (!mainApp.isWifiHasConnectedToDrone()) {
					if (getActivity() instanceof ModifyMyInfoActivity) {
						((ModifyMyInfoActivity) getActivity()).transFragment(ModifyMyInfoFragment.newInstance(), ModifyMyInfoFragment.class.getSimpleName(), true);
					}
				} else {
					showShortToast(R.string.myinfo_toast_savecancel_connecteddrone);
				}
				break;
		}
	}

}
