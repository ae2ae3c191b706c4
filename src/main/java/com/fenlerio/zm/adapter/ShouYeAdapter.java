/*
 * Lists ShouYeBean items with image, name, a marker shown when getXin is "1" and a like count, and
 * toggles likes per item id. Like state lives in the static status map, which every instance
 * shares. The constructor seeds that map from the "COMMON" shared preferences: each id in the
 * "LOVE" string set maps to the boolean stored under that id. A tap on the count changes the text
 * and the bean at once, then posts the id to DIANZANJIAN_URL if the item is liked or to
 * DIANZANJIA_URL otherwise. The map entry flips only when that request succeeds. Tapping the rest
 * of the row opens TuiJianActivity with the class id, image and content text.
 */
package com.fenlerio.zm.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.activity.TuiJianActivity;
import com.fenlerio.zm.bean.ShouYeBean;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShouYeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mLayoutInflater;
	private ArrayList<ShouYeBean> mArrayList;
	private ShouYeBean shouYeBean;

	public ShouYeAdapter(Context context) {
		this.context = context;
		this.mArrayList = new ArrayList<>();
		mLayoutInflater = LayoutInflater.from(context);
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				"COMMON", Context.MODE_PRIVATE);
		// With no stored set the default is null, the loop is skipped and the map keeps its
		// current entries.
		Set<String> set = mSharedPreferences.getStringSet("LOVE", null);
		if (set != null) {
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				String id = iterator.next();
				// An id in the set with no boolean stored under it reads as false, meaning not
				// liked.
				Boolean love = mSharedPreferences.getBoolean(id, false);
				status.put(id, love);
			}
		}
	}

	public void desotry() {
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_shouye, null);
			final MyHolder myHolder = new MyHolder();
			myHolder.shouye_item_img = (ImageView) convertView.findViewById(R.id.shouye_item_img);
			myHolder.shouye_item_name = (TextView) convertView.findViewById(R.id.shouye_item_name);
			myHolder.shouye_item_xin = (ImageView)convertView.findViewById(R.id.shouye_item_xin);
			myHolder.shouye_item_zan =(TextView)convertView.findViewById(R.id.shouye_item_zan);
			myHolder.shouye_item_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An id never seen in the map gives null, which counts as not liked.
					Boolean s=status.get(myHolder.id);
					String urls;
					if (s != null && s){
					 urls = MyUrl.DIANZANJIAN_URL;
						// The count is parsed from the displayed text. With text "7", a liked item
						// becomes "6" and uses the unlike URL, while an unliked item becomes "8"
						// and uses the like URL.
						int k=Integer.parseInt(myHolder.shouye_item_zan.getText().toString());
						k-=1;
						myHolder.shouye_item_zan.setText(k+"");
					}else {
					urls = MyUrl.DIANZANJIA_URL;
						int k=Integer.parseInt(myHolder.shouye_item_zan.getText().toString());
						k+=1;
						myHolder.shouye_item_zan.setText(k+"");
					}
					// The bean keeps the new count, so the row shows it again when rebound.
					myHolder.bean.setZan(Integer.parseInt(myHolder.shouye_item_zan.getText().toString()));
					RequestParams params=new RequestParams();
					params.addBodyParameter("id",myHolder.id);
					// Copied into a final local so the callback flips the entry of the item that
					// was tapped, even if the row is rebound to another item before the reply.
					final String id = myHolder.id;
					HttpUtils http= HttpXUtil.getHttpUtilInstance();
					http.send(HttpRequest.HttpMethod.POST, urls, params
							, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The flip depends on the map at reply time. On failure the map is
							// left as is, although the text and bean count were already changed.
							Boolean ss = status.get(id);
							if (ss != null && ss){
								status.put(id,false);
							}else {
								status.put(id,true);
							}
                          }
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,TuiJianActivity.class);
					intent.putExtra("tid",myHolder.classId);
					intent.putExtra("imgs",myHolder.image);
					intent.putExtra("neirong",myHolder.neirong);
					context.startActivity(intent);
				}
			});
			convertView.setTag(myHolder);

		}
		final MyHolder myHolder = (MyHolder) convertView.getTag();
		// The field holds only the most recently bound bean; the holder keeps each row's own bean.
		shouYeBean = mArrayList.get(position);
		myHolder.image = shouYeBean.getImg();
		myHolder.neirong = shouYeBean.getNeirong();
		myHolder.classId = shouYeBean.getClassid();
		myHolder.id = shouYeBean.getId();
		myHolder.bean = shouYeBean;
		myHolder.zhuangtai=1;
		if (shouYeBean.getXin().equals("1")){
			myHolder.shouye_item_xin.setVisibility(View.VISIBLE);
		}else{
			myHolder.shouye_item_xin.setVisibility(View.GONE);
		}
		myHolder.shouye_item_name.setText(shouYeBean.getName());
		myHolder.zan=shouYeBean.getZan();
		// The count comes from the bean, which the like click updates, so a rebound row shows the
		// changed number.
		myHolder.shouye_item_zan.setText(shouYeBean.getZan()+"");
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(myHolder.shouye_item_img, myHolder.image);

		return convertView;
	}
// true 是已点赞 false 是未点赞
	private static  Map<String,Boolean> status = new HashMap<>();
  private class MyHolder{
	  ImageView shouye_item_img,shouye_item_xin;
	  TextView shouye_item_name,shouye_item_zan;
	  String image,neirong,classId;
	  String id;
	  int zan,zhuangtai;
	  ShouYeBean bean;

  }
	public void updata(ArrayList<ShouYeBean> mArrayList) {
		this.mArrayList.addAll(mArrayList);
		// Appends to the list, so repeated calls with the same items show them more than once.
		notifyDataSetChanged();// 通知ListView更新界面
	}
}
