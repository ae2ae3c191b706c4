/*
 * Shows one product identified by the "gid" extra: onCreate configures the global ImageLoader,
 * then getData posts gid and fills the name, the price, a looping image carousel and a large
 * detail image from the reply. The title bar starts fully transparent and fades in through onTouch
 * as the ScrollView moves, and it is made opaque again before the screen is left. Buttons add the
 * product to the cart for LoginActivity.id, or open JieSuanActivity with the name, the price text,
 * gid and the first carousel URL. imageUrls, filled only by a successful getData, is the state
 * that checkout depends on.
 */
package com.fenlerio.zm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlerio.zm.integration.HttpXUtil;
import com.fenlerio.zm.integration.MyApplication;
import com.fenlerio.zm.integration.MyUrl;
import com.fenlerio.zm.lswl.R;
import com.fenlerio.zm.view.ADInfo;
import com.fenlerio.zm.view.CycleViewPager;
import com.fenlerio.zm.view.ViewFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangPinXiangQingActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	private TextView tv_xq_fanhui,tv_xq_shoucang,tv_xq_jiesuan;
	private TextView tv_xq_name,tv_xq_money;
	private ViewPager vp_xq_viewpager;
	private ImageView mImageView;
	private ScrollView xiangqingscrollview;
	private LinearLayout titleLayout;
	private ArrayList<View> mArrayList;
	private int num=1;
	private Intent intent;
	private String[] imgUrl = null;
	TextView shangpinxiangqing;
	MyApplication my=new MyApplication();
	/**
	 * Carousel image URLs built in getData; null until a reply with state "1" arrives, and
	 * checkout reads its first entry.
	 */
	private ArrayList<String> imageUrls;
	
	/**
	 * Both lists are filled by initialize, which appends to them.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private CycleViewPager cycleViewPager;
	/**
	 * Listener handed to the carousel; its body is empty, so taps on an image do nothing.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
	    }
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏透明使用有兼容要求
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏  
		     getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		}
		setContentView(R.layout.activity_shangpin);
		initView();
		// ImageLoader is initialised here, before getData sends its request.
		configImageLoader();
		mArrayList=new ArrayList<View>();
		getData(getIntent().getStringExtra("gid"));
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so the header goes back to transparent even
		// after returning from checkout, whatever the scroll position.
		titleLayout.getBackground().setAlpha(0);
		shangpinxiangqing.setAlpha(0);
	}
	
	private void initView() {
		mImageView = (ImageView) findViewById(R.id.shangpin_iv_img2);
		shangpinxiangqing=(TextView)findViewById(R.id.shangpinxiangqing);
		titleLayout = (LinearLayout)findViewById(R.id.dgdgdgdg);
		xiangqingscrollview=(ScrollView)findViewById(R.id.xiangqingscrollview);
		xiangqingscrollview.setOnTouchListener(this);
		tv_xq_name=(TextView)findViewById(R.id.tv_xq_name);
		tv_xq_fanhui=(TextView)findViewById(R.id.tv_xq_fanhui);
		tv_xq_money=(TextView)findViewById(R.id.tv_xq_maney);
		tv_xq_shoucang=(TextView)findViewById(R.id.tv_xq_shoucang);
		tv_xq_jiesuan=(TextView)findViewById(R.id.tv_xq_jiesuan);
		
		tv_xq_shoucang.setOnClickListener(this);
		tv_xq_jiesuan.setOnClickListener(this);
		tv_xq_fanhui.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xq_fanhui:
			// The header is made opaque again before leaving, as it is on checkout and on the back
			// key.
			shangpinxiangqing.setAlpha(1);
			titleLayout.getBackground().setAlpha(255);
			finish();
			break;
		case R.id.tv_xq_shoucang:
			// Reads gid straight from the launching Intent, so adding to the cart works even
			// before the details request returns.
			jiarugouwuche(LoginActivity.id,getIntent().getStringExtra("gid"));
			break;
		case R.id.tv_xq_jiesuan:
			// Checkout needs the loaded product, so a tap before getData has filled imageUrls does
			// nothing.
			if (imageUrls==null || imageUrls.isEmpty()) {
				break;
			}
			shangpinxiangqing.setAlpha(1);
			titleLayout.getBackground().setAlpha(255);
			intent = new Intent(ShangPinXiangQingActivity.this,JieSuanActivity.class);
			intent.putExtra("spName", tv_xq_name.getText().toString());
			// The price text includes the "¥ " prefix that getData puts in front of the number.
			intent.putExtra("spMoney", tv_xq_money.getText().toString());
			intent.putExtra("gid", getIntent().getStringExtra("gid"));
			if (imageUrls.get(0)!=null) {
				intent.putExtra("img", imageUrls.get(0));
			}
			startActivity(intent);
			break;
		
		}
		
	}
	
	/**
	 * Posts gid and, when the reply's state is "1", rebuilds imageUrls, starts the carousel and
	 * loads the large image; any other state, a JSON error or a network failure leaves the screen
	 * without product data and only hides the loading indicator.
	 */
	public void getData(String gid){
		 RequestParams params = new RequestParams();
	     params.addBodyParameter("gid", gid);
	     HttpUtils http = HttpXUtil.getHttpUtilInstance();
	     http.send(HttpRequest.HttpMethod.POST, MyUrl.SHANGPINXIANGQING_URL, params, new RequestCallBack<String>() {
				public void onStart() {
					super.onStart();
					my.logding(ShangPinXiangQingActivity.this);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					my.notlogding();
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						System.out.println("商品详情---------="+object);
						if(object.getString("state").equals("1")){
							JSONArray jsonArray = object.getJSONArray("list");
							imgUrl = new String[jsonArray.length()];
							
							imageUrls = new ArrayList<String>();
							// imgda keeps only the last entry's index 5, so the large image always
							// comes from the final entry.
							String imgda = null;
							// Each entry of "list" is itself an array read by position: 0 name, 1
							// integer price, 3 and 4 the two parts of an image path (backslashes
							// stripped from 3), 5 a large-image path. Name and price are written
							// for every entry, so the last entry wins. For example, an entry with
							// 25 at index 1, "a/b" at 3 and "c.jpg" at 4 shows "¥ 25" and adds
							// IMG_UTL + "a/b/c.jpg".
							for(int i = 0; i<jsonArray.length(); i++){
								String urlqian = null,urlhou = null;
								JSONArray shangpin =  jsonArray.getJSONArray(i);
								for(int f = 0; f<shangpin.length(); f++){
									if(f==0){
										tv_xq_name.setText(shangpin.getString(f));
									}
									if(f==1){
										tv_xq_money.setText("¥ "+shangpin.getInt(f));
									}
									if(f==3){
										urlqian=shangpin.getString(f).replace("\\", "");
									}if (f==4) {
										urlhou=shangpin.getString(f);
									}if(f==5){
										imgda = shangpin.getString(f);
									}
								}
								// When index 3 or 4 is absent its part stays null, and string
								// concatenation then puts the text "null" into the URL.
								imageUrls.add(MyUrl.IMG_UTL+urlqian+"/"+urlhou);
							}
							//开始轮播
							initialize();
							
							// Keeps the path from "upload" through ".jpg". For example
							// "x/upload/a/b.jpg?v" gives "upload/a/b.jpg". A row without index 5, or a
							// path without either marker, shows no large image.
							if (imgda!=null && imgda.contains("upload") && imgda.contains(".jpg")) {
								imgda=imgda.substring(imgda.indexOf("upload"), imgda.indexOf(".jpg")+4);
								
								BitmapUtils bitmapUtils = new BitmapUtils(ShangPinXiangQingActivity.this);
								bitmapUtils.configDefaultBitmapMaxSize(-1, -1); 
								bitmapUtils.display(mImageView, MyUrl.IMG_UTL+imgda);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
				
				@Override
				public void onFailure(HttpException e, String s) {
					my.notlogding();
				}
			});
	}
	
	private void jiarugouwuche(String id,String gid){
		RequestParams params = new RequestParams();
		// The cart endpoint takes the product id as "sid" and the user id as "uid"; no loading
		// indicator is shown for this request.
		params.addBodyParameter("sid", gid);
		params.addBodyParameter("uid", id);
		HttpUtils http = HttpXUtil.getHttpUtilInstance();
		http.send(HttpRequest.HttpMethod.POST, MyUrl.TIANJIAGOUWUCHE_URL, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					System.out.println("添加购物车---------="+object);
					if(object.getString("state").equals("1")){
						Toast.makeText(ShangPinXiangQingActivity.this, "添加成功", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(ShangPinXiangQingActivity.this, "添加失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
				e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(ShangPinXiangQingActivity.this, "服务器无响应", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	//滚动条的监听事件
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//随着滚动条的滚动 标题栏颜色 渐变
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			// The fade takes one alpha step per three pixels: scrollY 300 gives k 100, a header
			// alpha of 100 and a text alpha of about 0.39; from scrollY 765 on, k reaches 255 and
			// both are fully opaque.
			int k =(int) (xiangqingscrollview.getScrollY()*1.0f/3);
			if(k<255){
				titleLayout.getBackground().setAlpha(k);
				// View 的透明度取值 0~1
				shangpinxiangqing.setAlpha(k/255f);
			}else{
				titleLayout.getBackground().setAlpha(255);
				shangpinxiangqing.setAlpha(1.0f);
			}
		}
		// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled: it restores an opaque header and
		// finishes, and every other key is reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			titleLayout.getBackground().setAlpha(255);
			finish();
			return true;
		}
		return false;
	}
	
	//轮播
	@SuppressLint("NewApi") 
	private void initialize() {
		
		System.out.println("imageUrls===="+imageUrls);
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		// One ADInfo per URL, in the order of the reply's list.
		for (int i = 0; i < imageUrls.size(); i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls.get(i));
			info.setContent("图片-->" + i );
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// 加载数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		//设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(4000);
		//设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}
	//轮播
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();

		// The loader serves the newest requests first (LIFO), keeps one size per image in memory,
		// names disk-cache files by MD5 and runs its threads at NORM_PRIORITY - 2, which is 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		// ImageLoader is a process-wide singleton, so this configuration reaches every later
		// ImageLoader.getInstance() caller in the app.
		ImageLoader.getInstance().init(config);
	}
	
}
