/* Stand-in for citypicker's OnCityItemClickListener (com.lljjcoder, not served). */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

	/** district is null when the wheels stop at the city. */
	public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
	}

	public void onCancel() {
	}
}
