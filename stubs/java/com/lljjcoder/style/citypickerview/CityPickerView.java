/* Stand-in for citypicker's CityPickerView (com.lljjcoder, not served): a dialog with a province
 * list and a city list, each a tap to choose, over a small built-in list of regions (each province
 * with its capital and some large cities); no district data, so the district reported is null. */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;

public class CityPickerView {

	private static final String REGIONS = "北京市:北京市;天津市:天津市;河北省:石家庄市,唐山市,保定市,邯郸市;"
			+ "山西省:太原市,大同市,运城市;内蒙古自治区:呼和浩特市,包头市,赤峰市;辽宁省:沈阳市,大连市,鞍山市;"
			+ "吉林省:长春市,吉林市,延边朝鲜族自治州;黑龙江省:哈尔滨市,齐齐哈尔市,大庆市;上海市:上海市;"
			+ "江苏省:南京市,苏州市,无锡市,徐州市;浙江省:杭州市,宁波市,温州市,金华市;安徽省:合肥市,芜湖市,阜阳市;"
			+ "福建省:福州市,厦门市,泉州市;江西省:南昌市,赣州市,九江市;山东省:济南市,青岛市,烟台市,潍坊市;"
			+ "河南省:郑州市,洛阳市,南阳市,新乡市;湖北省:武汉市,宜昌市,襄阳市;湖南省:长沙市,株洲市,衡阳市;"
			+ "广东省:广州市,深圳市,东莞市,佛山市;广西壮族自治区:南宁市,柳州市,桂林市;海南省:海口市,三亚市;"
			+ "重庆市:重庆市;四川省:成都市,绵阳市,南充市;贵州省:贵阳市,遵义市;云南省:昆明市,曲靖市,大理白族自治州;"
			+ "西藏自治区:拉萨市,日喀则市;陕西省:西安市,宝鸡市,咸阳市;甘肃省:兰州市,天水市;青海省:西宁市,海东市;"
			+ "宁夏回族自治区:银川市,石嘴山市;新疆维吾尔自治区:乌鲁木齐市,克拉玛依市,喀什地区";

	private final String[] provinces;
	private final String[][] cities;
	private Context context;
	private CityConfig config = new CityConfig.Builder().build();
	private OnCityItemClickListener listener;

	public CityPickerView() {
		String[] entries = REGIONS.split(";");
		provinces = new String[entries.length];
		cities = new String[entries.length][];
		for (int i = 0; i < entries.length; i++) {
			String[] pc = entries[i].split(":");
			provinces[i] = pc[0];
			cities[i] = pc[1].split(",");
		}
	}

	/**
	 * This stub only stores the context, while the library's init also loads its region data.
	 * showCityPicker builds its lists and dialog from this context, so init must run first.
	 */
	public void init(Context context) {
		this.context = context;
	}

	public void setConfig(CityConfig config) {
		this.config = config;
	}

	public void setOnCityItemClickListener(OnCityItemClickListener listener) {
		this.listener = listener;
	}

	public void showCityPicker() {
		ListView province = list(provinces);
		ListView city = list(cities[0]);
		int start = Math.max(0, Arrays.asList(provinces).indexOf(config.getDefaultProvinceName()));
		province.setItemChecked(start, true);
		province.setSelection(start);
		showCities(city, start);
		province.setOnItemClickListener((l, v, now, id) -> showCities(city, now));
		LinearLayout lists = new LinearLayout(context);
		int height = (int) (240 * context.getResources().getDisplayMetrics().density);
		lists.addView(province, new LinearLayout.LayoutParams(0, height, 1));
		lists.addView(city, new LinearLayout.LayoutParams(0, height, 1));
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(config.getTitle())
				.setView(lists)
				.setPositiveButton("确定", (d, w) -> {
					if (listener != null) {
						int p = province.getCheckedItemPosition();
						listener.onSelected(new ProvinceBean(provinces[p]),
								new CityBean(cities[p][city.getCheckedItemPosition()]), null);
					}
				})
				.setNegativeButton("取消", (d, w) -> {
					if (listener != null) {
						listener.onCancel();
					}
				})
				.create();
		dialog.show();
		String color = config.getConfirmTextColorStr();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				Color.parseColor(color.startsWith("#") ? color : "#" + color));
	}

	private ListView list(String[] names) {
		ListView list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
		return list;
	}

	private void showCities(ListView city, int province) {
		city.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, cities[province]));
		city.setItemChecked(0, true);
	}
}
