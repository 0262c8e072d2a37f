/*
 * Result of an answer step: BaseResponse's status fields plus a wide set of reward, countdown,
 * novice and popup fields, and one nested LevelInfo object. Each accessor only reads or writes its
 * field, so nothing checks or links the values. For example, setting resultid does not touch
 * double_resultid or novice_resultid. The class holds mixed types on purpose of its fields'
 * declarations: amounts are Strings, counters and flags are ints, and two counts are longs.
 */
package com.zalvabex.yiqu.net.response;

public class AnswerResultResponse extends BaseResponse {
	/**
	 * Plain int with no constant set defined here; any code branching on it must know the values
	 * itself.
	 */
	private int adv_type;
	/**
	 * Kept as text, so formatting such as decimals is preserved exactly as set and never converted
	 * to a number here.
	 */
	private String amount;
	private int answer_cash;
	private String anti_addict;
	private int count_down;
	private int direct_get;
	/**
	 * An id separate from resultid; the two are stored independently and may differ or either may
	 * be null.
	 */
	private String double_resultid;
	private String forecast_desc;
	private int is_novice;
	/**
	 * Nested object that is null until set, so callers reading level details must check getLevel()
	 * before calling into it.
	 */
	private LevelInfo level;
	private String location_code;
	private int new_chance;
	private int next_direct_get;
	/**
	 * The novice_* fields form a separate group from amount, location_code and resultid; setting
	 * one group leaves the other unchanged.
	 */
	private String novice_amount;
	private String novice_coin_amount;
	private String novice_location_code;
	private String novice_resultid;
	private String pop_desc;
	private String pop_style;
	private int re_a_num;
	/**
	 * Declared long rather than int, so values above Integer.MAX_VALUE (2147483647) are held
	 * without overflow.
	 */
	private long rem_account;
	private String result_desc;
	private String resultid;
	private int video_min_num;
	/**
	 * Also long, while video_min_num just above is int; converting between the two needs a cast
	 * that can truncate large values.
	 */
	private long video_profit_min_num;

	public int getAdv_type() {
		return adv_type;
	}

	public String getAmount() {
		return amount;
	}

	public int getAnswer_cash() {
		return answer_cash;
	}

	public String getAnti_addict() {
		return anti_addict;
	}

	public int getCount_down() {
		return count_down;
	}

	public int getDirect_get() {
		return direct_get;
	}

	public String getDouble_resultid() {
		return double_resultid;
	}

	public String getForecast_desc() {
		return forecast_desc;
	}

	public int getIs_novice() {
		return is_novice;
	}

	public LevelInfo getLevel() {
		return level;
	}

	public String getLocation_code() {
		return location_code;
	}

	public int getNew_chance() {
		return new_chance;
	}

	public int getNext_direct_get() {
		return next_direct_get;
	}

	public String getNovice_amount() {
		return novice_amount;
	}

	public String getNovice_coin_amount() {
		return novice_coin_amount;
	}

	public String getNovice_location_code() {
		return novice_location_code;
	}

	public String getNovice_resultid() {
		return novice_resultid;
	}

	public String getPop_desc() {
		return pop_desc;
	}

	public String getPop_style() {
		return pop_style;
	}

	public int getRe_a_num() {
		return re_a_num;
	}

	public long getRem_account() {
		return rem_account;
	}

	public String getResult_desc() {
		return result_desc;
	}

	public String getResultid() {
		return resultid;
	}

	public int getVideo_min_num() {
		return video_min_num;
	}

	public long getVideo_profit_min_num() {
		return video_profit_min_num;
	}

	public void setAdv_type(int adv_type) {
		this.adv_type = adv_type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAnswer_cash(int answer_cash) {
		this.answer_cash = answer_cash;
	}

	public void setAnti_addict(String anti_addict) {
		this.anti_addict = anti_addict;
	}

	public void setCount_down(int count_down) {
		this.count_down = count_down;
	}

	public void setDirect_get(int direct_get) {
		this.direct_get = direct_get;
	}

	public void setDouble_resultid(String double_resultid) {
		this.double_resultid = double_resultid;
	}

	public void setForecast_desc(String forecast_desc) {
		this.forecast_desc = forecast_desc;
	}

	public void setIs_novice(int is_novice) {
		this.is_novice = is_novice;
	}

	public void setLevel(LevelInfo level) {
		this.level = level;
	}

	public void setLocation_code(String location_code) {
		this.location_code = location_code;
	}

	public void setNew_chance(int new_chance) {
		this.new_chance = new_chance;
	}

	public void setNext_direct_get(int next_direct_get) {
		this.next_direct_get = next_direct_get;
	}

	public void setNovice_amount(String novice_amount) {
		this.novice_amount = novice_amount;
	}

	public void setNovice_coin_amount(String novice_coin_amount) {
		this.novice_coin_amount = novice_coin_amount;
	}

	public void setNovice_location_code(String novice_location_code) {
		this.novice_location_code = novice_location_code;
	}

	public void setNovice_resultid(String novice_resultid) {
		this.novice_resultid = novice_resultid;
	}

	public void setPop_desc(String pop_desc) {
		this.pop_desc = pop_desc;
	}

	public void setPop_style(String pop_style) {
		this.pop_style = pop_style;
	}

	public void setRe_a_num(int re_a_num) {
		this.re_a_num = re_a_num;
	}

	public void setRem_account(long rem_account) {
		this.rem_account = rem_account;
	}

	public void setResult_desc(String result_desc) {
		this.result_desc = result_desc;
	}

	public void setResultid(String resultid) {
		this.resultid = resultid;
	}

	public void setVideo_min_num(int video_min_num) {
		this.video_min_num = video_min_num;
	}

	public void setVideo_profit_min_num(long video_profit_min_num) {
		this.video_profit_min_num = video_profit_min_num;
	}

	/**
	 * Inner (non-static) class, so creating one with new outside this class needs an enclosing
	 * AnswerResultResponse instance, e.g. outer.new LevelInfo().
	 */
	public class LevelInfo {
		/**
		 * cur_level and last_level are both stored as given; nothing here compares them or
		 * requires one to be larger.
		 */
		private int cur_level;
		private int last_level;
		private String level_desc;
		private String level_hint;

		public int getCur_level() {
			return cur_level;
		}

		public int getLast_level() {
			return last_level;
		}

		public String getLevel_desc() {
			return level_desc;
		}

		public String getLevel_hint() {
			return level_hint;
		}

		public void setCur_level(int cur_level) {
			this.cur_level = cur_level;
		}

		public void setLast_level(int last_level) {
			this.last_level = last_level;
		}

		public void setLevel_desc(String level_desc) {
			this.level_desc = level_desc;
		}

		public void setLevel_hint(String level_hint) {
			this.level_hint = level_hint;
		}
	}
}
