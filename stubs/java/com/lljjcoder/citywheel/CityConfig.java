/* Stand-in for citypicker's CityConfig (com.lljjcoder, not served): the picker's title, first
 * province, wheels and confirm colour. */
package com.lljjcoder.citywheel;

public class CityConfig {

	/** The wheels shown: this stand-in has the province and city wheels only. */
	public enum WheelType {
		PRO_CITY
	}

	private String title = "选择城市", province, confirmTextColor = "#0000FF";
	private WheelType wheelType = WheelType.PRO_CITY;

	public String getTitle() {
		return title;
	}

	public String getDefaultProvinceName() {
		return province;
	}

	public String getConfirmTextColorStr() {
		return confirmTextColor;
	}

	public static class Builder {
		private final CityConfig config = new CityConfig();

		public Builder title(String title) {
			config.title = title;
			return this;
		}

		public Builder province(String province) {
			config.province = province;
			return this;
		}

		public Builder setCityWheelType(WheelType type) {
			config.wheelType = type;
			return this;
		}

		/** A colour as "#RRGGBB", "AARRGGBB" or similar (the '#' may be left out). */
		public Builder confirTextColor(String color) {
			config.confirmTextColor = color;
			return this;
		}

		public CityConfig build() {
			return config;
		}
	}
}
