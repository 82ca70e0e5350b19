/*
 * Runs a search screen where the user enters either a keyword or a land parcel number ("S" or "s"
 * followed by digits) by typing, by tapping a history or hot-keyword row, or by voice. A parcel
 * number loses its letter and is posted as an id to /supplyapi/view, and a parsed reply opens the
 * detail page. A keyword opens SearchResultActivity. Both paths first record the entered text in a
 * local KJDB history table of at most five rows, which is re-read on every resume. Voice input
 * opens a dialog whose buttons drive an NLS recognizer, and the recognized text comes back through
 * OnVoiceClickListener into the same routing.
 */
package com.zaltavo.dihe.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.umeng.analytics.MobclickAgent;
import com.zaltavo.dihe.R;
import com.zaltavo.dihe.adapter.SearchHistoryAdapter;
import com.zaltavo.dihe.base.BaseSimpleActivity;
import com.zaltavo.dihe.base.SimpleBackPage;
import com.zaltavo.dihe.config.AppConfig;
import com.zaltavo.dihe.engine.KJHttpConnectionNew;
import com.zaltavo.dihe.model.HistoryKMode;
import com.zaltavo.dihe.model.HotKeyWordModel;
import com.zaltavo.dihe.parser.BaseParser;
import com.zaltavo.dihe.parser.CommonParser;
import com.zaltavo.dihe.parser.HotKeyWordParser;
import com.zaltavo.dihe.utils.PermissionsCheckerUtil;
import com.zaltavo.dihe.utils.PermissionsUtil;
import com.zaltavo.dihe.vo.CommonVo;
import com.zaltavo.dihe.vo.HotKeyWordVo;
import com.zaltavo.dihe.vo.NlsClientVo;
import com.zaltavo.dihe.widget.DiheSearchView;
import com.zaltavo.dihe.widget.RippleBackground;
import com.zaltavo.dihe.widget.ShowDialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

public class SearchActivity extends KJActivity implements DiheSearchView.OnEditorActionListener,
		DiheSearchView.OnEditTextChangedListener, DiheSearchView.OnScanClickListener {

	private static final String TAG = "SearchActivity";
	/**
	 * The only permission checked before the voice dialog may open.
	 */
	static final String[] PERMISSION = new String[] {Manifest.permission.RECORD_AUDIO};//权限申请
	private Activity activity;
	private OnVoiceClickListener voiceClickListener;
	private PermissionsUtil mPermissionsChecker;// 权限检测器
	private PermissionsCheckerUtil permissionsCheckerUtil;
	@BindView(click = true, id = R.id.search_tv_search)private TextView tvSearchView;
	@BindView(id = R.id.diheSearchView)DiheSearchView diheSearchView;
	@BindView(id = R.id.search_lv_guest)private ListView lvGuest;
	@BindView(id = R.id.search_llt_recommen)LinearLayout rltSearchContent;
	@BindView(id = R.id.search_lv_history)private ListView lvHistory;
	@BindView(click = true, id = R.id.search_tv_delhistory)private TextView tvDelHistory;
	@BindView(id = R.id.search_tv_history)private TextView tvHistory;
	@BindView(id = R.id.search_tv_guest)private TextView tvGuest;

	@BindView(id = R.id.search_tv_voice_navigation)private TextView tvNavigation;

	private TextView tvAgain, tvSpeak, tvStop, tv;
	private ImageView iv, ivClose;

	private SearchHistoryAdapter historyAdapter;
	private List<String> historyList;
	private HistoryKMode histotyBean;
	private KJDB kjdb;
	private String supplyId;
	private ShowDialogUtil showDialogUtil = null;
	/**
	 * Same object as this; used as the context for the hot-keyword adapter and for opening the
	 * detail page.
	 */
	SearchActivity instance;
	private int isOne = 0;

	/**
	 * Sets fitsSystemWindows so the content stays clear of the translucent bars added in initData.
	 * Creates the permission helpers here so they exist before any voice click.
	 */
	@Override
	public void setRootView() {
		View view = LayoutInflater.from(this).inflate(R.layout.aty_search, null);
		view.setFitsSystemWindows(true);
		setContentView(view);
		mPermissionsChecker = new PermissionsUtil(getApplication());// 创建一个权限检测器对象
		permissionsCheckerUtil = new PermissionsCheckerUtil(this, mPermissionsChecker, PERMISSION);
	}

	@Override
	public void initData() {
		super.initData();
		//透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// Shows the voice hint once. While the flag is unset, a one-shot timer fires after 3000 ms
		// and messages the handler, which hides the hint and stores the flag. Later launches hide
		// the hint at once.
		boolean isNavigation = PreferenceHelper.readBoolean(this, "SearchActivity", "search_voice_navigation", false);
		if(!isNavigation) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer runs off the UI thread, so the view change is posted to the
					// handler rather than done here.
					handler.sendEmptyMessage(12);
					// Cancelling after the single run lets the timer thread end.
					timer.cancel();
				}
			}, 3000);
		} else {
			tvNavigation.setVisibility(View.GONE);
		}
		showDialogUtil = new ShowDialogUtil(this);
		instance = this;
		// The database and historyList must exist before onResume calls queryAllHistory.
		initCreatDB();
		historyList = new ArrayList<>();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showDialogUtil must already be set here; initData creates it, and it runs inside
		// super.onCreate. keyWordCallBack dismisses this loading dialog.
		showDialogUtil.showDialog("正在加载...", 5);
		kjHttpConnectionNew.initPost(new HttpParams(), "/commonapi/gethotkeyword", keyWordCallBack,false,false);
	}

	@Override protected void onResume() {
		super.onResume();
		// Re-reads history on each return, so entries saved just before leaving for a result or
		// detail page appear.
		queryAllHistory();
		MobclickAgent.onPageStart("SearchActivity");
		MobclickAgent.onResume(this);
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.search_tv_delhistory:
				// Deletes history rows, then re-reads the table so the list, its header and the
				// delete button match what remains.
				kjdb.deleteByWhere(HistoryKMode.class, "");
				queryAllHistory();
				break;
			case R.id.search_tv_search:
				search();
				break;
			case R.id.voice_iv_close://(语音)关闭对话框
				// Cancels a running recognizer as the dialog closes, so no result is delivered
				// afterwards.
				dialog.dismiss();
				if (mNlsClient != null && mNlsClient.isStarted()) {
					mNlsClient.cancel();
					rippleBackground.stopRippleAnimation();
				}
				break;
			case R.id.voice_tv_speak://(语音)开始说话
				MobclickAgent.onEvent(this, "voice_speak");
				// On the first press, initVoice builds the client before it is authorized and
				// started. A later press while idle rebuilds it, so the language key picked in the
				// spinner takes effect.
				if (mNlsClient == null) {
					initVoice();
					if (!mNlsClient.isStarted()) {
						// 如果没启动需要先验证
						mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
						mNlsClient.start();
						rippleBackground.startRippleAnimation();
					}
				} else if (!mNlsClient.isStarted()) {
					// 如果没启动需要先验证
					initVoice();
					mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
					mNlsClient.start();
					rippleBackground.startRippleAnimation();
				}
				break;
			case R.id.voice_tv_again://(语音)重试
				MobclickAgent.onEvent(this, "voice_speak_again");
				// Retry works only on an existing, idle client. It rebuilds and restarts it, then
				// turns the dialog from the red error state back to the listening state.
				if (mNlsClient != null && !mNlsClient.isStarted()) {
					initVoice();
					mNlsRequest.authorize(AppConfig.NLSCLIENT_ID, AppConfig.NLSCLIENT_SECRET);
					mNlsClient.start();
					rippleBackground.startRippleAnimation();
					tv.setText("请说出您想输入的内容");
					iv.setImageResource(R.mipmap.pop_audio_green);
					tvAgain.setVisibility(View.GONE);
					tvSpeak.setVisibility(View.VISIBLE);
					tvStop.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.voice_tv_stop://(语音)结束说话
				// Stopping ends recording. The outcome still arrives through mRecognizeListener.
				if (mNlsClient != null && mNlsClient.isStarted()) {
					mNlsClient.stop();
					rippleBackground.stopRippleAnimation();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		diheSearchView.setOnEditorActionListener(this);
		diheSearchView.setOnScanClickListener(this);
		diheSearchView.setOnEditTextChangedListener(this);
		diheSearchView.setOnCancelClickListener(new DiheSearchView.OnCancelClickListener() {
			@Override public void onCancelClick() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(diheSearchView.getWindowToken(), 0);
				search();
			}
		});
		diheSearchView.setOnBackClickListener(new DiheSearchView.OnBackClickListener() {
			@Override public void onBackClick() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(diheSearchView.getWindowToken(), 0);
				finish();
			}
		});
		diheSearchView.setOnVoiceClickListener(new DiheSearchView.OnVoiceClickListener() {
			@Override public void onVoiceClick() {
				// Without the recording permission this opens the permission screen instead of the
				// dialog. The user must tap voice again once it is granted.
				if (mPermissionsChecker.lacksPermissions(PERMISSION)) {
					permissionsCheckerUtil.startPermissionsActivity();// 缺少权限时, 进入权限配置页面
				} else {
					voiceWindow(SearchActivity.this, new OnVoiceClickListener() {
						@Override
						public void onRecognizingResult(String asr_out) {
							// Pattern.matches needs the whole string to match: "S1024" gives id
							// "1024" and opens the detail lookup, while "S10a" or "1024" go to
							// keyword search.
							boolean isLandNum = Pattern.matches("[Ss][0-9]+", asr_out);
							diheSearchView.setText(asr_out);
							if (isLandNum) {
								supplyId = asr_out.substring(1, asr_out.length());
								if (showDialogUtil != null) {
									showDialogUtil.showDialog("正在转入地块详情...", 5);
								}
								sendMsg(supplyId);
							} else {
								goSearch(asr_out);
							}
						}
					});
				}
			}
		});
		instance = this;

		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// historyList is the same list queryAllHistory gives the adapter, so the row
				// position indexes it directly.
				String searchTestStr = historyList.get(position);
				boolean isLandNum = Pattern.matches("[Ss][0-9]+", searchTestStr);
				diheSearchView.setText(searchTestStr);
				if(isLandNum) {
					supplyId = searchTestStr.substring(1, searchTestStr.length());
					if(showDialogUtil != null) {
						showDialogUtil.showDialog("正在转入地块详情...", 5);
					}
					sendMsg(supplyId);
				} else {
					goSearch(searchTestStr);
				}
			}
		});

		lvGuest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are the maps built by getNetData, which store the text under "keyword".
				String searchTestStr = ((HashMap) lvGuest.getItemAtPosition(position)).get("keyword").toString();
				boolean isLandNum = Pattern.matches("[Ss][0-9]+", searchTestStr);
				if (isLandNum) {
					supplyId = searchTestStr.substring(1, searchTestStr.length());
					// checkCallBack sets showDialogUtil to null after a lookup, so it is rebuilt
					// before reuse.
					if (showDialogUtil == null) {
						showDialogUtil = new ShowDialogUtil(SearchActivity.this);
					}
					showDialogUtil.showDialog("正在转入地块详情...", 5);
					sendMsg(supplyId);
				} else {
					goSearch(searchTestStr);
					diheSearchView.setText(searchTestStr);
				}
			}
		});
	}

	/**
	 * Shared by the search button and the cancel callback. Empty input only shows a toast.
	 * Otherwise the text is routed by the parcel-number pattern the same way as list taps.
	 */
	public void search() {
		String searchTest = diheSearchView.getEditTextData();
		if(StringUtils.isEmpty(searchTest)) {
			Toast.makeText(SearchActivity.this, "请输入关键词或地块编号", Toast.LENGTH_LONG).show();
		} else {
			boolean isLandNum = Pattern.matches("[Ss][0-9]+", searchTest);
			if(isLandNum) {
				supplyId = searchTest.substring(1, searchTest.length());
				if (showDialogUtil == null) {
					showDialogUtil = new ShowDialogUtil(SearchActivity.this);
				}
				showDialogUtil.showDialog("正在转入地块详情...", 5);
				sendMsg(supplyId);
			} else {
				goSearch(searchTest);
				diheSearchView.setText(searchTest);
			}
		}
	}

	/**
	 * 跳转到搜索结果界面
	 */
	private void goSearch(String searchText) {
		addHistoryData(searchText);
		Bundle bundle = new Bundle();
		bundle.putString("searchText", searchText);
		Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Stores the search-box text, not the bare id. When the box holds "S1024" the saved entry
	 * keeps its prefix and routes to the detail lookup again when tapped. The box is cleared only
	 * after the request is queued.
	 */
	private void sendMsg(String supplyId) {
		addHistoryData(diheSearchView.getEditTextData());
		HttpParams checkParams = new HttpParams();
		checkParams.put("id", supplyId);
		kjHttpConnectionNew.initPost(checkParams, "/supplyapi/view", checkCallBack,false,false);
		diheSearchView.setClearEditText();
	}

	/**
	 * Wraps each keyword in a map under "keyword" for SimpleAdapter. With isGuest the loop breaks
	 * right after index 5 is added, so at most six rows result: 10 keywords give maps for indices
	 * 0 to 5. An empty list gives an empty result.
	 */
	private List<Map<String, Object>> getNetData(List<HotKeyWordModel> hotkeyword,boolean isGuest){
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0 ;i < hotkeyword.size() ; i++){
			Map<String, Object> map=new HashMap<>();
			map.put("keyword", hotkeyword.get(i).getKeyword());
			list.add(map);
			if(i == 5 && isGuest){
				break;
			}
		}
		return list;
	}


	/**
	 * Its only sender is the hint timer, so msg.what is not checked. It hides the hint and stores
	 * the flag that stops the timer being scheduled again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			tvNavigation.setVisibility(View.GONE);
			PreferenceHelper.write(SearchActivity.this,"SearchActivity", "search_voice_navigation", true);
		}
	};

	/**
	 * Handles the parcel lookup. The loading dialog is dismissed and dropped. A non-null parse
	 * opens the detail page with supplyId, the field set before sendMsg. A null parse shows a
	 * fresh dialog with a not-found message.
	 */
	HttpCallBack checkCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			if (showDialogUtil != null) {
				showDialogUtil.dismiss();
			}
			showDialogUtil = null;
			BaseParser<CommonVo> baseParser = new CommonParser();
			CommonVo commonVo = baseParser.parseJSON(t);
			if (commonVo != null) {
				Bundle bundle = new Bundle();
				bundle.putString("id", supplyId);
				BaseSimpleActivity.postShowWith(instance, SimpleBackPage.SUPPLY_DETAIL,
						bundle);
				isOne = 0;
			} else {
				if (showDialogUtil == null) {
					showDialogUtil = new ShowDialogUtil(SearchActivity.this);
				}
				showDialogUtil.showDialog("抱歉，没有找到这块地！", 3);
			}
		}
	};

	/**
	 * Fills the hot-keyword list once, with at most six rows because getNetData is called with
	 * isGuest true. Either outcome dismisses the loading dialog from onCreate. On failure or an
	 * empty reply the list stays empty.
	 */
	HttpCallBack keyWordCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			showDialogUtil.dismiss();
			BaseParser<HotKeyWordVo> hotKeyWordVoParser = new HotKeyWordParser();
			HotKeyWordVo hotKeyWordVo = hotKeyWordVoParser.parseJSON(t);
			if(hotKeyWordVo!=null&&hotKeyWordVo.getHotkeyword()!=null){
				SimpleAdapter adapter = new SimpleAdapter(
						instance,
						getNetData(hotKeyWordVo.getHotkeyword(),true),
						R.layout.aty_search_keyword_item,
						new String[] { "keyword" },
						new int[] { R.id.search_keyword_item_text });
				lvGuest.setAdapter(adapter);
			}

		}
		@Override
		public void onFailure(int errorNo, String strMsg) {
			showDialogUtil.dismiss();
		}
	};


	/**
	 * Opens the "historyDB" database that every history method reads and writes through kjdb.
	 */
	private void initCreatDB() {
		kjdb = KJDB.create(this, "historyDB");
		histotyBean = new HistoryKMode();
		kjdb.save(histotyBean);
	}

	/**
	 * Rebuilds historyList from every stored row in the order findAll returns, then attaches a new
	 * adapter. With no rows the list, its header and the delete button are hidden.
	 */
	private void queryAllHistory() {
		historyList.clear();
		List<HistoryKMode> historyDatas = kjdb.findAll(HistoryKMode.class);
		for (HistoryKMode history : historyDatas) {
			historyList.add(history.getName());
		}
		if (historyDatas.size() > 0) {
			historyAdapter = new SearchHistoryAdapter(this, historyList);
			lvHistory.setAdapter(historyAdapter);
			tvDelHistory.setVisibility(View.VISIBLE);
			lvHistory.setVisibility(View.VISIBLE);
			tvHistory.setVisibility(View.VISIBLE);
		} else {
			tvDelHistory.setVisibility(View.GONE);
			lvHistory.setVisibility(View.GONE);
			tvHistory.setVisibility(View.GONE);
		}
	}

	/**
	 * An existing name only refreshes the view and returns, without reordering. Otherwise, with
	 * five or more rows, rows named like the first row found are deleted before the new one is
	 * saved. For example, rows A to E plus F leave B to F. historyList is filled in the loop but
	 * queryAllHistory rebuilds it anyway.
	 */
	private void addHistoryData(String histName) {
		historyList.clear();
		HistoryKMode historyMode = new HistoryKMode();
		historyMode.setName(histName);
		List<HistoryKMode> historyDatas = kjdb.findAll(HistoryKMode.class);
		for (HistoryKMode history : historyDatas) {
			if (history.getName().equals(histName)) {
				queryAllHistory();
				return;
			} else {
				historyList.add(history.getName());
			}
		}
		if (historyDatas.size() >= 5) {
			// 单引号需转义，否则条件语句会被破坏
			kjdb.deleteByWhere(HistoryKMode.class, "name='" + historyDatas.get(0).getName().toString().replace("'", "''") + "'");
		}
		kjdb.save(historyMode);
		queryAllHistory();
	}

	/**
	 * Ends the analytics page and session started in onResume.
	 */
	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * The search view passes its own parcel-number check and the stripped id, so routing matches
	 * search() without matching the pattern again.
	 */
	@Override
	public void onEditorActionListener(boolean isLandNum, String supplyId, String searchTestStr) {
		if (isLandNum) {
			this.supplyId = supplyId;
			if (showDialogUtil == null) {
				showDialogUtil = new ShowDialogUtil(SearchActivity.this);
			}
			showDialogUtil.showDialog("正在转入地块详情...", 5);
			sendMsg(supplyId);
		} else {
			goSearch(searchTestStr);
			diheSearchView.setText(searchTestStr);
		}
	}

	/**
	 * While the flag is set, the history and recommendation block is hidden and the search button
	 * shows the typed text, for example 搜索“住宅”. Tapping the button calls search().
	 */
	@Override
	public void onEditTextChanged(boolean isFlagData, int length, String editText) {
		if(isFlagData){
			rltSearchContent.setVisibility(View.GONE);
			tvSearchView.setText("搜索“" + editText + "”");
			tvSearchView.setVisibility(View.VISIBLE);
		} else {
			rltSearchContent.setVisibility(View.VISIBLE);
			tvSearchView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the QR scan screen with a slide-in transition.
	 */
	@Override public void onScancliClick() {
		startActivity(new Intent(SearchActivity.this, ScanQRCodeActivity.class));//跳转扫描界面
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	// 含有全部的权限
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionsCheckerUtil.permissionsResult(requestCode, permissions, grantResults, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}, new PermissionsCheckerUtil.PermissionsGranted() {
			@Override
			public void allPermissionsGranted() {

			}
		});
	}

	/**
	 * Receives the final recognized text when recognition succeeds.
	 */
	public interface OnVoiceClickListener {
		public abstract void onRecognizingResult(String asr_out);
	}

	/**
	 * Stores the activity and listener that initVoice and mRecognizeListener use later, so it must
	 * run before any speak press. The language names and keys are parallel arrays indexed by
	 * spinner position. The dialog buttons route to this activity's onClick. The dialog cannot be
	 * cancelled, so it closes only through the close button or a successful result.
	 */
	public void voiceWindow(Activity activity, OnVoiceClickListener voiceClickListener) {
		this.activity = activity;
		this.voiceClickListener = voiceClickListener;
		languageList = Arrays.asList(activity.getResources().getStringArray(R.array.language_name));
		languageKeyList = Arrays.asList(activity.getResources().getStringArray(R.array.language_app_key));
		mNlsRequest = initNlsRequest();
		View view = LayoutInflater.from(activity).inflate(R.layout.f_voice, null);
		rippleBackground = (RippleBackground) view.findViewById(R.id.content);
		Spinner spinner = (Spinner) view.findViewById(R.id.voice_sp_language);
		tvAgain = (TextView) view.findViewById(R.id.voice_tv_again);
		tvSpeak = (TextView) view.findViewById(R.id.voice_tv_speak);
		tvStop = (TextView) view.findViewById(R.id.voice_tv_stop);
		tv = (TextView) view.findViewById(R.id.voice_tv);
		iv = (ImageView) view.findViewById(R.id.voice_iv);
		ivClose = (ImageView) view.findViewById(R.id.voice_iv_close);
		tvAgain.setOnClickListener(this);
		tvSpeak.setOnClickListener(this);
		tvStop.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		spinner.setAdapter(new ArrayAdapter<String>(activity, R.layout.f_simple_spinner_item, languageList));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The key chosen here is applied on the next initVoice, that is, the next speak or
				// retry press.
				appkey = languageKeyList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.common_dialog);
		builder.setView(view);
		builder.setCancelable(false);
		dialog = builder.create();
		dialog.show();
	}

	private AlertDialog dialog;
	private NlsRequest mNlsRequest;
	private List<String> languageList = new ArrayList<>();
	private List<String> languageKeyList = new ArrayList<>();
	/**
	 * Used as the request key until the spinner selects another.
	 */
	private String appkey = "nls-service";// 使用的语言
	private NlsClient mNlsClient;
	private RippleBackground rippleBackground;
	private KJHttpConnectionNew kjHttpConnectionNew = new KJHttpConnectionNew(5);
	/**
	 * Needs mNlsRequest and activity from voiceWindow. Builds a new client bound to both
	 * listeners. Auto-stop is off, so recording runs until stop, cancel or the maximum record
	 * time.
	 */
	private void initVoice() {
		mNlsRequest.setApp_key(appkey);
		mNlsRequest.setAsr_sc("opu");
		NlsClient.openLog(true);
		NlsClient.configure(activity);
		mNlsClient = NlsClient.newInstance(activity, mRecognizeListener, mStageListener, mNlsRequest);

		mNlsClient.setMaxRecordTime(60000);
		mNlsClient.setMaxStallTime(1000);
		mNlsClient.setMinRecordTime(500);
		mNlsClient.setRecordAutoStop(false);
		mNlsClient.setMinVoiceValueInterval(200);
	}

	/**
	 * Builds a request bound to the activity stored by voiceWindow.
	 */
	private NlsRequest initNlsRequest() {
		NlsRequestProto nlsRequestProto = new NlsRequestProto(activity);
		return new NlsRequest(nlsRequestProto);
	}

	private NlsListener mRecognizeListener = new NlsListener() {
		@Override
		public int hashCode() {
			return super.hashCode();
		}

		@Override
		public void onRecognizingResult(int status, RecognizedResult result) {
			// Status 0 with parseable output passes the result text on and closes the dialog.
			// Status 0 without it, and statuses 1, 2 and 4, all show the red error state with only
			// the retry button visible. Status 2 does not stop the ripple. Other statuses change
			// nothing.
			switch (status) {
				case 0:
					NlsClientVo nlsClientVo = JSON.parseObject(result.asr_out,NlsClientVo.class);
					if(nlsClientVo != null){
						voiceClickListener.onRecognizingResult(nlsClientVo.getResult());
						dialog.dismiss();
					} else {
						rippleBackground.stopRippleAnimation();
						tv.setText("检测不到语音输入");
						iv.setImageResource(R.mipmap.pop_audio_red);
						tvAgain.setVisibility(View.VISIBLE);
						tvSpeak.setVisibility(View.GONE);
						tvStop.setVisibility(View.GONE);
					}
					break;
				case 1:
					rippleBackground.stopRippleAnimation();
					tv.setText("检测不到语音输入");
					iv.setImageResource(R.mipmap.pop_audio_red);
					tvAgain.setVisibility(View.VISIBLE);
					tvSpeak.setVisibility(View.GONE);
					tvStop.setVisibility(View.GONE);
					break;
				case 2:
					tv.setText("检测不到语音输入");
					iv.setImageResource(R.mipmap.pop_audio_red);
					tvAgain.setVisibility(View.VISIBLE);
					tvSpeak.setVisibility(View.GONE);
					tvStop.setVisibility(View.GONE);
					break;
				case 4:
					rippleBackground.stopRippleAnimation();
					tv.setText("检测不到语音输入");
					iv.setImageResource(R.mipmap.pop_audio_red);
					tvAgain.setVisibility(View.VISIBLE);
					tvSpeak.setVisibility(View.GONE);
					tvStop.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Each stage callback only forwards to the base class, so recognizer stages cause no UI
	 * changes.
	 */
	private StageListener mStageListener = new StageListener() {
		@Override
		public void onStartRecognizing(NlsClient recognizer) {
			super.onStartRecognizing(recognizer);
			//开始语音识别（表示一句话的开始）
		}
		@Override
		public void onStopRecognizing(NlsClient recognizer) {
			//语音识别结束（表示一句话结束）
			super.onStopRecognizing(recognizer);
		}
		@Override
		public void onStartRecording(NlsClient recognizer) {
			//录音功能开始
			super.onStartRecording(recognizer);
		}
		@Override
		public void onStopRecording(NlsClient recognizer) {
			//录音机关闭
			super.onStopRecording(recognizer);
		}
		@Override
		public void onVoiceVolume(int volume) {
			super.onVoiceVolume(volume);
			//音量已经改变
		}
	};

}
