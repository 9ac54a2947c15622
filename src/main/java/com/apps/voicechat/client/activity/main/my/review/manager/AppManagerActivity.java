/*
 * Admin menu that opens the review and configuration screens. On create it wires every row to one
 * click handler, then hides the rows whose permission the signed-in account lacks, as reported by
 * AppAcountCache.hasThePermission. Each click starts the matching screen. Screens that extend
 * BaseProxyActivity, such as AppUpdateActivity, BadWordsActivity and SwitchAccountActivity, are
 * started through ProxyActivityManager, and the rest are started with a plain Intent.
 */
package com.apps.voicechat.client.activity.main.my.review.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.review.ad.ADManagerActivity;
import com.apps.voicechat.client.activity.main.my.review.app.AppUpdateActivity;
import com.apps.voicechat.client.activity.main.my.review.app.BadWordsActivity;
import com.apps.voicechat.client.activity.main.my.review.product.ReviewProductListActivity;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewListActivity;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewUserActivity;
import com.apps.voicechat.client.activity.main.my.vip.ReviewVipCouponActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;

public class AppManagerActivity extends BaseProxyActivity implements View.OnClickListener {
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_manager);
		TextView tv_title =(TextView)findViewById(R.id.tv_title);
        tv_title.setText("App管理审核页面");
        // Every row shares this one listener, and onClick tells the rows apart by view id.
        findViewById(R.id.rl_app_product).setOnClickListener(this);
        findViewById(R.id.rl_app_user).setOnClickListener(this);
        
        findViewById(R.id.rl_app_user_info).setOnClickListener(this);
        findViewById(R.id.rl_app_auth_user).setOnClickListener(this);
        findViewById(R.id.rl_permission).setOnClickListener(this);
        findViewById(R.id.rl_others).setOnClickListener(this);
        
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_app_ad_manager).setOnClickListener(this);
        findViewById(R.id.rl_app_update_manager).setOnClickListener(this);
        findViewById(R.id.rl_bad_words).setOnClickListener(this);
        findViewById(R.id.rl_vip_coupon).setOnClickListener(this);
        findViewById(R.id.rl_switch_account).setOnClickListener(this);
        
        initPermission();
	}
	
	// Shows only the entries the current account has permission bits for
	private void initPermission(){
		int[] productPermission = {64};
		AppAcountCache.hasThePermission(productPermission);
		boolean productManager= AppAcountCache.hasThePermission(32);
		
		boolean userManager = AppAcountCache.hasThePermission(32768);
		
		boolean authUserManager= AppAcountCache.hasThePermission(1024);
		
		boolean authPermissionManager =AppAcountCache.hasThePermission(1);
		AppAcountCache.hasThePermission(16384);
		
		// GONE removes a row from the layout entirely. Value 32 governs the product row, 32768 the
		// user row and 1024 the auth-user row. Value 1 alone governs the permission, ad, update
		// and VIP coupon rows. Rows not set here, such as user info, bad words and account
		// switching, keep their layout visibility whatever the account holds.
		findViewById(R.id.rl_app_product).setVisibility(productManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_app_user).setVisibility(userManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_app_auth_user).setVisibility(authUserManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_permission).setVisibility(authPermissionManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_app_ad_manager).setVisibility(authPermissionManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_app_update_manager).setVisibility(authPermissionManager?View.VISIBLE:View.GONE);
		findViewById(R.id.rl_vip_coupon).setVisibility(authPermissionManager ?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rl_app_product:
			// The product list and the review list open as ordinary activities with an Intent,
			// while the BaseProxyActivity screens below go through ProxyActivityManager.
			startActivity(new Intent(getActivity(),ReviewProductListActivity.class));break;
		case R.id.rl_app_user:
			ProxyActivityManager.getInstance().startActivity(getActivity(),ReviewUserActivity.class);
			break;
		case R.id.rl_app_user_info:
			startActivity(new Intent(getActivity(),ReviewListActivity.class));break;
		case R.id.rl_app_ad_manager:
			ProxyActivityManager.getInstance().startActivity(getActivity(),ADManagerActivity.class);
			break;
		case R.id.rl_app_update_manager:
			ProxyActivityManager.getInstance().startActivity(getActivity(),AppUpdateActivity.class);
			break;
		case R.id.rl_bad_words:
			ProxyActivityManager.getInstance().startActivity(getActivity(),BadWordsActivity.class);
			break;
		case R.id.rl_vip_coupon:
			ProxyActivityManager.getInstance().startActivity(getActivity(),ReviewVipCouponActivity.class);
			break;
		case R.id.rl_switch_account:
			// The account-switch row is never hidden by initPermission, so this screen opens
			// without any permission check here.
			ProxyActivityManager.getInstance().startActivity(getActivity(),SwitchAccountActivity.class);
			break;
		default:
			break;
		}
	}
	
}
