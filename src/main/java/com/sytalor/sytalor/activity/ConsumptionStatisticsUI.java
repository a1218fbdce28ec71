/*
 * Shows attendance statistics in two modes chosen by a switch. Class mode has a pie chart of
 * parent, student and teacher counts and a stacked bar chart of unsigned and signed counts per
 * class; teacher mode has a three-bar teacher chart. onCreate sets the school id and today's date,
 * then requests the teacher's class list and the class-mode statistics. Picking a class, picking a
 * date or flipping the switch sends a new request built from the shared mClassId, mDateTime and
 * isChoice, and the response callbacks rebuild the charts. Tapping chart entries or the sign
 * labels opens detail screens that carry the date and, for class views, a class id.
 */
package com.sytalor.sytalor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.adapter.ChoiceAdapter;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.customView.ImageCheckBox;
import com.sytalor.sytalor.customView.picker.XueshijiaShowPickDialog;
import com.sytalor.sytalor.entity.consumptionStat.ConsumptionStatisticsEntity;
import com.sytalor.sytalor.entity.consumptionStat.ListAttendanceStat;
import com.sytalor.sytalor.entity.consumptionStat.StatModel;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DateUtil;
import com.sytalor.sytalor.utils.MyValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计
 *
 */
public class ConsumptionStatisticsUI extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, PopupWindow.OnDismissListener,XueshijiaShowPickDialog.OnSaveCallback,ImageCheckBox.OnCheckedChangeListener {

	/**
	 * Popup holding the class list; showChoiceWindow creates a new one each time, and onItemClick
	 * dismisses the current one.
	 */
	private PopupWindow mChoiseWindow;
	private TextView mClazzChoice,mDateChoice,mNosignLab,mSignLab,mTeacherSign,mTeacherNosign;
	private LinearLayout mTitleLayout, mSignStateLl, mClassFilter,mTeacherStateLl;
	private BarChart mChartColumn,mTeacherChart;
	private PieChart mChartPie;
	private ChoiceAdapter mClazzAdapter;
	/**
	 * Request type sent by requestDataFromNet. initView sets it to "1" and nothing in this class
	 * changes it; teacher requests pass "2" directly.
	 */
	private String mType;
	private Typeface mTf;
	private ImageCheckBox mImageCheckBox;
	private View mLine;



	/**
	 * mClassId starts as "", so requests made before any class is picked send an empty class id.
	 * mDateTime starts at today's date from DateUtil and is then replaced by the date picker's
	 * text.
	 */
	private String mSchoolId,mDateTime,mClassId="";
	/**
	 * mClassList is replaced by the server's class list. mClazzList holds the aliases in the same
	 * order, so adapter positions index both lists.
	 */
	private List<TeachClassInfo> mClassList = new ArrayList<TeachClassInfo>();
	private ArrayList<String> mClazzList = new ArrayList<String>();
	/**
	 * Mirrors the switch state; onSaveCallback reads it to choose between the teacher request and
	 * the class request.
	 */
	private boolean isChoice = false;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_consumption_statistics_layout);
		// initView must run before the requests because it sets mSchoolId, mDateTime and mType,
		// which requestDataFromNet reads. The two requests run independently, and their responses
		// may arrive in either order.
		initView();
		requestTeachInfo();
		requestDataFromNet();
	}
	private void requestDataFromNet(){
		// Sends school, class, type and date; the reply goes to callback, which fills the pie and
		// column charts.
		httpRequest.requestListstat(this,mSchoolId,mClassId,mType,mDateTime,callback);
	}
	private void requestTeachInfo(){
		String teacherId = XsjPreference.getStringPreference(this, "teacher_id");
		httpRequest.requestTeachInfo(this, teacherId, teachInfoCallback);
	}

	/**
	 * Binds the views and listeners, then sets the starting filter state. School id falls back to
	 * "teacher_school_id" when "school_id" is null or empty.
	 */
	private void initView() {
		mChartPie = (PieChart) findViewById(R.id.chart_pie);
		mChartColumn = (BarChart) findViewById(R.id.chart_column);
		mTeacherChart = (BarChart) findViewById(R.id.teacher_chart);
		mClazzChoice = (TextView) findViewById(R.id.class_choice);
		mDateChoice = (TextView)findViewById(R.id.date_choice);
		mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
		mNosignLab = (TextView)findViewById(R.id.nosign_lab);
		mSignLab = (TextView)findViewById(R.id.sign_lab);
		mTeacherNosign = (TextView)findViewById(R.id.teacher_nosign);
		mTeacherSign = (TextView)findViewById(R.id.teacher_sign);
		mImageCheckBox = (ImageCheckBox)findViewById(R.id.thread_classify_switch);
		mLine = findViewById(R.id.line_sign);
		mSignStateLl = (LinearLayout)findViewById(R.id.sign_state_layout);
		mClassFilter = (LinearLayout)findViewById(R.id.class_filter);
		mTeacherStateLl = (LinearLayout)findViewById(R.id.teacher_tips);


		mImageCheckBox.setOnCheckedChangeListener(this);
		mClazzChoice.setOnClickListener(this);
		mNosignLab.setOnClickListener(this);
		mTeacherSign.setOnClickListener(this);
		mTeacherNosign.setOnClickListener(this);
		mSignLab.setOnClickListener(this);
		mDateChoice.setOnClickListener(this);
		mClazzAdapter = new ChoiceAdapter(this);
		mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        if(mSchoolId==null||"".equals(mSchoolId)) {
            mSchoolId = XsjPreference.getStringPreference(this, "teacher_school_id");
        }
		mDateTime = DateUtil.getCurYMD();
		mDateChoice.setText(mDateTime);
		mType = "1";
	}

	/**
	 * One formatter instance shared by all three charts for their values and labels.
	 */
	MyValueFormatter customFormatter = new MyValueFormatter();
	/**
	 * Handles class-mode statistics: only status code "0" redraws. The pie is built from statModel
	 * and the columns from listAttendanceStat, both taken from the same response.
	 */
	HttpRequestProxy.IHttpResponseCallback<ConsumptionStatisticsEntity> callback = new HttpRequestProxy.IHttpResponseCallback<ConsumptionStatisticsEntity>()  {
		@Override
		public void httpResponseSuccess(int requestCode, ConsumptionStatisticsEntity data) {
			if(data!=null &&data.status!=null&& "0".equals(data.status.getCode())){
				setPieData(data.statModel);
				setColumnData(data.listAttendanceStat);
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorString) {
			Toast.makeText(getActivity(),errorString,Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Handles type "2" requests, which are sent when the switch is turned on and when a date is
	 * picked while it is on.
	 */
	HttpRequestProxy.IHttpResponseCallback<ConsumptionStatisticsEntity> TeacherSign = new HttpRequestProxy.IHttpResponseCallback<ConsumptionStatisticsEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, ConsumptionStatisticsEntity data) {
			// Only the first element of listAttendanceStat is used; as in callback, any other code
			// than "0", or no element, is ignored silently.
			if(data!=null &&data.status!=null&& "0".equals(data.status.getCode())
					&& data.listAttendanceStat!=null && !data.listAttendanceStat.isEmpty()){
				setTeacherChartData(data.listAttendanceStat.get(0));
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorString) {
			Toast.makeText(getActivity(),errorString,Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Reconfigures the column chart on every response and replaces its data. Bar i stacks the
	 * noSignCount and signCount of list item i. The listener captures this call's list, so a
	 * tapped bar's x index selects the matching class to pass to RollCallRecordUI.
	 */
	private void setColumnData(final List<ListAttendanceStat> listAttendanceStat) {

		mChartColumn.setDrawYValues(true);
		mChartColumn.setDescription("");
		mChartColumn.setMaxVisibleValueCount(60);
		mChartColumn.setValueFormatter(customFormatter);
		mChartColumn.setDrawValuesForWholeStack(true);
		mChartColumn.set3DEnabled(false);
		mChartColumn.setPinchZoom(false);
		mChartColumn.setTouchEnabled(true);
		mChartColumn.setDrawBarShadow(false);
		mChartColumn.animateY(1500);
		mChartColumn.setDescription("");
		mChartColumn.setDrawBorder(false);

		mChartColumn.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int i) {
				if (entry == null) {
					return;
				}
				Intent it = new Intent(ConsumptionStatisticsUI.this,RollCallRecordUI.class);
				it.putExtra("classId",listAttendanceStat.get(entry.getXIndex()).classId);
				it.putExtra("className",listAttendanceStat.get(entry.getXIndex()).className);
				startActivity(it);
			}

			@Override
			public void onNothingSelected() {

			}
		});
		YLabels yl = mChartColumn.getYLabels();
		yl.setPosition(YLabels.YLabelPosition.BOTH_SIDED);
		// One Y label per class, so the label count follows the number of classes in the response.
		yl.setLabelCount(listAttendanceStat.size());
		yl.setFormatter(customFormatter);

		XLabels xl = mChartColumn.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.TOP);
		xl.setCenterXLabelText(true);

		// X labels come from the class names in list order, so label i sits under bar i.
		ArrayList<String> classNames = new ArrayList<>();
		for(int i= 0;i<listAttendanceStat.size();i++){
			classNames.add(listAttendanceStat.get(i).className);
		}


		ArrayList<BarEntry> yVals1 = new ArrayList<>();
		for(int i = 0;i<listAttendanceStat.size();i++){
			// Counts arrive as strings and are parsed with Integer.valueOf. A null count becomes
			// 0, and a non-numeric string throws NumberFormatException. For example, noSignCount
			// "3" and signCount "12" give a stack {3, 12} with height 15.
			int sum1 = listAttendanceStat.get(i).noSignCount!=null?Integer.valueOf(listAttendanceStat.get(i).noSignCount):0;
			int sum2 = listAttendanceStat.get(i).signCount!=null?Integer.valueOf(listAttendanceStat.get(i).signCount):0;
			yVals1.add(new BarEntry(new float[] {sum1, sum2}, i));
		}
		// Colors apply by stack index: the first to the unsigned part and the second to the signed
		// part.
		ArrayList<Integer> colors = new ArrayList<>();
		colors.add(Color.rgb(114,188, 223));
		colors.add(Color.rgb(255, 123, 124));
		BarDataSet set = new BarDataSet(yVals1, "");
		set.setColors(colors);
		set.setStackLabels(new String[]{""});
		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(set);
		BarData data = new BarData(classNames, dataSets);
		mChartColumn.setData(data);
		mChartColumn.invalidate();
		Legend l = mChartColumn.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
		l.setFormSize(0.1f);
		l.setFormToTextSpace(0.1f);
		l.setXEntrySpace(0.1f);
	}
	/**
	 * Builds three separate bars at x 0, 1 and 2 for totalCount, noSignCount and tchSignCount.
	 * Each count must be a numeric string, because Integer.valueOf is applied without a null
	 * check. Each label embeds its count; for example, totalCount "20" gives "老师20人".
	 */
	private void setTeacherChartData(ListAttendanceStat listAttendanceStat) {
		mTeacherChart.setDrawYValues(false);
		mTeacherChart.setUnit("111");
		mTeacherChart.setDescription("");
		mTeacherChart.setDrawYValues(true);
		mTeacherChart.setValueFormatter(customFormatter);
		mTeacherChart.setMaxVisibleValueCount(60);
		mTeacherChart.set3DEnabled(false);
		mTeacherChart.setPinchZoom(false);
		mTeacherChart.setDrawBarShadow(false);
		mTeacherChart.setDrawVerticalGrid(false);
		mTeacherChart.setDrawHorizontalGrid(false);
		mTeacherChart.setDrawGridBackground(false);
		mTeacherChart.setTouchEnabled(true);

		XLabels xl = mTeacherChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setCenterXLabelText(true);
		xl.setSpaceBetweenLabels(0);


		mTeacherChart.setDrawYLabels(false);
		mTeacherChart.setDrawLegend(false);
		mTeacherChart.animateY(2500);
		ArrayList<BarEntry> entries = new ArrayList<>();
		entries.add(new BarEntry(Integer.valueOf(listAttendanceStat.totalCount),0));
		entries.add(new BarEntry(Integer.valueOf(listAttendanceStat.noSignCount),1));
		entries.add(new BarEntry(Integer.valueOf(listAttendanceStat.tchSignCount),2));
		ArrayList<String> xVals = new ArrayList<>();
		xVals.add("老师"+listAttendanceStat.totalCount+"人");
		xVals.add("未签到"+listAttendanceStat.noSignCount+"人");
		xVals.add("已签到"+listAttendanceStat.tchSignCount+"人");
		// The three colors match the three bars in order: total, unsigned, signed.
		ArrayList<Integer> colors = new ArrayList<>();
		colors.add(Color.rgb(114,188, 223));
		colors.add(Color.rgb(255, 123, 124));
		colors.add(Color.rgb(205, 205, 205));
		BarDataSet dataSet = new BarDataSet(entries,"老师签到情况");
		dataSet.setColors(colors);
		ArrayList<BarDataSet> dataSets = new ArrayList<>();
		dataSets.add(dataSet);
		BarData data = new BarData(xVals,dataSets);
		mTeacherChart.setData(data);
		mTeacherChart.invalidate();
		// Any tapped bar opens TeacherSignStatusUI with no extras, so the date and counts are not
		// passed along.
		mTeacherChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int i) {
				if (entry == null) {
					return;
				}
				Intent intent = new Intent(ConsumptionStatisticsUI.this,TeacherSignStatusUI.class);
				startActivity(intent);
			}

			@Override
			public void onNothingSelected() {

			}
		});
	}

	/**
	 * Configures the pie's hole, center text, unit and legend, then fills it through setData. The
	 * listener turns the slice index into a 1-based type string: the parent slice sends "1",
	 * student "2" and teacher "3".
	 */
	private void setPieData(StatModel data) {
		mChartPie.setHoleColor(Color.rgb(235, 235, 235));
		mChartPie.setValueTypeface(mTf);
		mChartPie.setValueFormatter(customFormatter);
		mChartPie.setCenterTextTypeface(mTf);
		mChartPie.setHoleRadius(40);
		mChartPie.setDescription("用量统计");

		mChartPie.setDrawYValues(true);
		mChartPie.setDrawCenterText(true);

		mChartPie.setDrawHoleEnabled(true);

		mChartPie.setRotationAngle(0);
		mChartPie.setUsePercentValues(false);
		mChartPie.setUnit("人");
		mChartPie.setDrawXValues(true);
		mChartPie.setRotationEnabled(true);

		mChartPie.setCenterText("用户量统计");

		mChartPie.setDrawUnitsInChart(true);
		mChartPie.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry entry, int i) {
				if (entry == null) {
					return;
				}
				Intent intent = new Intent(ConsumptionStatisticsUI.this,LoginStatUI.class);
				intent.putExtra("type",entry.getXIndex()+1+"");
				startActivity(intent);
			}

			@Override
			public void onNothingSelected() {

			}
		});
		setData(data);
		mChartPie.animateXY(1500, 1500);
		Legend l = mChartPie.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7);
		l.setYEntrySpace(5);
	}

	/**
	 * Adds entries, labels and colors in the same order (parent, student, teacher), so slice i
	 * gets label i and color i. Each count is parsed with Integer.valueOf, so a null or
	 * non-numeric value throws.
	 */
	private void setData(StatModel data) {
		ArrayList<Entry> entries = new ArrayList<>();
		entries.add(new Entry(Integer.valueOf(data.parentCount), 0));
		entries.add(new Entry(Integer.valueOf(data.studentCount), 1));
		entries.add(new Entry(Integer.valueOf(data.teacherCount), 2));

		ArrayList<String> xVals = new ArrayList<>();
		ArrayList<Integer> colors = new ArrayList<>();
		colors.add(Color.rgb(205, 205, 205));
		colors.add(Color.rgb(114,188, 223));
		colors.add(Color.rgb(255, 123, 124));
		xVals.add("家长");
		xVals.add("学生");
		xVals.add("老师");
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(0);
		dataSet.setColors(colors);
		PieData data2 = new PieData(xVals,dataSet);
		mChartPie.setData(data2);
		// Clears any highlight from before the new data was set.
		mChartPie.highlightValues(null);

		mChartPie.invalidate();
	}

	/**
	 * Only the four sign labels build an intent. The class and date clicks open their own UI and
	 * leave it null, so nothing is started for them.
	 */
	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
			case R.id.class_choice:
				showChoiceWindow();
				break;
			case R.id.date_choice:
				// The picker writes the chosen date into the date TextView and then calls
				// onSaveCallback on this activity.
				XueshijiaShowPickDialog.showBirthDayPickerDialog((TextView) findViewById(R.id.date_choice),this,this,false);
				break;
			case R.id.nosign_lab:
				it = new Intent(ConsumptionStatisticsUI.this,SignSituationUI.class);
				it.putExtra("type","0");
				it.putExtra("DateTime",mDateTime);
				// The class picked in the filter; before a pick, the first class, or "" while the
				// list is empty or not yet loaded.
				it.putExtra("classId",signClassId());
				break;
			case R.id.sign_lab:
				it = new Intent(ConsumptionStatisticsUI.this,SignSituationUI.class);
				it.putExtra("type","1");
				it.putExtra("DateTime",mDateTime);
				it.putExtra("classId",signClassId());
				break;
			// The teacher screens get only the type and date; no class id is sent.
			case R.id.teacher_nosign:
				it = new Intent(ConsumptionStatisticsUI.this,SignSituationForTUI.class);
				it.putExtra("type","0");
				it.putExtra("DateTime",mDateTime);
				break;
			case R.id.teacher_sign:
				it = new Intent(ConsumptionStatisticsUI.this,SignSituationForTUI.class);
				it.putExtra("type","1");
				it.putExtra("DateTime",mDateTime);
				break;
		}
		if(it!=null)
		startActivity(it);
	}

	/**
	 * Uses the picked class if there is one, otherwise the first loaded class. For example, with
	 * mClassId "" and a first class id "c1", it returns "c1"; with mClassId "c5", it returns "c5".
	 */
	private String signClassId() {
		return "".equals(mClassId) && !mClassList.isEmpty() ? mClassList.get(0).classId : mClassId;
	}

	/**
	 * Builds a full-screen popup around the shared class adapter. Because it is focusable and
	 * outside-touchable with a background drawable, a tap outside the list dismisses it. It is
	 * anchored below the title layout.
	 */
	private void showChoiceWindow() {
		View choiceView = getLayoutInflater().inflate(R.layout.loginui_selectuserlist, null);
		RelativeLayout layout = (RelativeLayout) choiceView.findViewById(R.id.loginui_selectuserlist);
		ListView choiceList = (ListView) choiceView.findViewById(R.id.loginui_selectuserlist_list);
		choiceList.setDividerHeight(0);
		choiceList.setOnItemClickListener(this);
		layout.setFocusableInTouchMode(true);
		layout.setOnTouchListener(this);
		choiceList.setAdapter(mClazzAdapter);
		mChoiseWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		ColorDrawable dw = new ColorDrawable(0x99000000);
		mChoiseWindow.setBackgroundDrawable(dw);
		mChoiseWindow.setOutsideTouchable(true); // 设置允许在外点击消失
		mChoiseWindow.setFocusable(true);
		mChoiseWindow.setOnDismissListener(this);
		mChoiseWindow.showAsDropDown(mTitleLayout, 0, 0);
	}

	/**
	 * The position indexes mClassList because the adapter's list was built from it in the same
	 * order. A pick changes only the class id and label; date and type stay the same before the
	 * reload.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent.getId() == R.id.loginui_selectuserlist_list) {
			mClassId = mClassList.get(position).classId;
			mChoiseWindow.dismiss();
			mClazzChoice.setText(mClassList.get(position).alias);
			requestDataFromNet();
		}
	}

	/**
	 * Returning false lets the popup's default touch handling continue.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onDismiss() {
	}

	/**
	 * Fills the class popup after a status "0" reply. It is requested once from onCreate, and its
	 * aliases are appended to mClazzList.
	 */
	HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> teachInfoCallback = new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>() {
		@Override
		public void httpResponseSuccess(int requestCode, TeachInfoEntity data) {
			if(data!=null&&data.getStatus()!=null&&"0".equals(data.getStatus().getCode())){
				// A null or empty class list returns early and leaves mClassList and the adapter
				// unchanged.
				if(data.getClassList()==null||data.getClassList().size()==0){
					return;
				}
				mClassList = data.getClassList();
				for(int i= 0;i<data.getClassList().size();i++){
					mClazzList.add(data.getClassList().get(i).alias);
				}
				mClazzAdapter.setData(mClazzList);
			}
		}

		@Override
		public void httpResponseEror(int requestCode, String errorString) {
			Toast.makeText(getActivity(),errorString,Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Ignores the dateTime argument and reads the date back from the TextView that the picker just
	 * updated. It then reloads whichever mode is shown.
	 */
	@Override
	public void onSaveCallback(String dateTime) {
		mDateTime = mDateChoice.getText().toString();
		if(isChoice){
			httpRequest.requestListstat(this,mSchoolId,mClassId,"2",mDateTime,TeacherSign);
		}else {
			requestDataFromNet();
		}

	}

	@Override
	public void onCheckedChanged(ImageCheckBox imageCheckBox, boolean isChecked) {
		// Stored first, so later date picks send the request that matches the visible mode.
		isChoice = isChecked;
		if(isChecked){
			mTeacherStateLl.setVisibility(View.VISIBLE);
			mTeacherChart.setVisibility(View.VISIBLE);
			mChartColumn.setVisibility(View.GONE);
			mChartPie.setVisibility(View.GONE);
			mLine.setVisibility(View.GONE);
			mSignStateLl.setVisibility(View.GONE);
			mClassFilter.setVisibility(View.GONE);
			// Switching on teacher mode hides the class filter and the class charts, then loads
			// teacher statistics for the current date. Switching it off reloads the class charts,
			// as the date may have changed in teacher mode.
			httpRequest.requestListstat(this,mSchoolId,mClassId,"2",mDateTime,TeacherSign);
		}else {
			mTeacherChart.setVisibility(View.GONE);
			mTeacherStateLl.setVisibility(View.GONE);
			mChartColumn.setVisibility(View.VISIBLE);
			mChartPie.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mSignStateLl.setVisibility(View.VISIBLE);
			mClassFilter.setVisibility(View.VISIBLE);
			requestDataFromNet();
		}
	}

}
