/*
 * Device or startup configuration reply: BaseResponse status plus flags, URLs, registration times
 * and an optional nested update object. The class relies on Gson only for the @SerializedName on
 * appUpYM, and otherwise has no logic beyond plain accessors. Int flags default to 0 and Strings
 * and the nested object to null when absent.
 */
package com.zalvabex.yiqu.net.response;

import com.google.gson.annotations.SerializedName;

public class EquipmentResponse extends BaseResponse {
	private int cyAuth;
	private int abtest_widget;//ab测试 是否展示桌面挂件入口
	/**
	 * Field name spelled abtesst_answer_lucky_draw; its accessors use the same spelling, so
	 * renaming one without the others breaks the pairing.
	 */
	private int abtesst_answer_lucky_draw;//ab测试 是否展示1+n答题码

	private String equipmentid;
	private String userPic;
	private String ps;
	/**
	 * registerDate and registerTime are both long and stored independently; no conversion or time
	 * zone handling happens here.
	 */
	private long registerDate;
	private long registerTime;
	private String userAgreement;
	private String protocolUrl;
	/**
	 * Gson maps the JSON key appUp onto the differently named field appUpYM; the accessors
	 * getAppUp and setAppUp follow the key name, not the field name.
	 */
	@SerializedName("appUp")
	private AppUpYM appUpYM;
	private int showProtocol;
	/**
	 * isAudit, showProtocol and showPermissions are int flags with no constants here; 0 is both
	 * the default and a possible real value.
	 */
	private int isAudit;
	private int showPermissions;
	/**
	 * iav, ps, alisaf, ansky and skynet are kept under these names exactly; each has a matching
	 * getter and setter and no further handling.
	 */
	private String iav;
	private int alisaf;
	private int ansky;
	private int skynet;
	private String serviceAgreementUrl;
	private String acsHost;
	private String userOffProtocol;
	private int showRedChat;
	private String appBusDomain;
	private String appBusUrl;


	public int getAbtesst_answer_lucky_draw() {
		return abtesst_answer_lucky_draw;
	}

	public int getAbtest_widget() {
		return abtest_widget;
	}

	public void setAbtesst_answer_lucky_draw(int abtesst_answer_lucky_draw) {
		this.abtesst_answer_lucky_draw = abtesst_answer_lucky_draw;
	}

	public void setAbtest_widget(int abtest_widget) {
		this.abtest_widget = abtest_widget;
	}

	public int getAnsky() {
		return ansky;
	}

	public void setAnsky(int ansky) {
		this.ansky = ansky;
	}

	public String getAcsHost() {
		return acsHost;
	}

	public void setAcsHost(String acsHost) {
		this.acsHost = acsHost;
	}

	public int getSkynet() {
		return skynet;
	}

	public void setSkynet(int skynet) {
		this.skynet = skynet;
	}

	public int getCyAuth() {
		return cyAuth;
	}

	public void setCyAuth(int cyAuth) {
		this.cyAuth = cyAuth;
	}

	public int getShowRedChat() {
		return showRedChat;
	}

	public void setShowRedChat(int showRedChat) {
		this.showRedChat = showRedChat;
	}

	public String getAppBusDomain() {
		return appBusDomain;
	}

	public void setAppBusDomain(String appBusDomain) {
		this.appBusDomain = appBusDomain;
	}

	public String getAppBusUrl() {
		return appBusUrl;
	}

	public void setAppBusUrl(String appBusUrl) {
		this.appBusUrl = appBusUrl;
	}

	public int getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(int isAudit) {
		this.isAudit = isAudit;
	}

	public int getShowProtocol() {
		return showProtocol;
	}

	public void setShowProtocol(int showProtocol) {
		this.showProtocol = showProtocol;
	}

	public void setAppUp(AppUpYM appUpYM) {
		this.appUpYM = appUpYM;
	}

	public AppUpYM getAppUp() {
		return appUpYM;
	}

	public int getAlisaf() {
		return alisaf;
	}

	public void setAlisaf(int alisaf) {
		this.alisaf = alisaf;
	}

	/**
	 * Static nested class, so it can be created without an EquipmentResponse instance; it is null
	 * on the outer object when absent.
	 */
	public static class AppUpYM {
		/**
		 * isupdate and isforce are independent ints; nothing here forces isforce to be 0 when
		 * isupdate is 0.
		 */
		private int isupdate;
		private String installdesc;
		/**
		 * Stored as a plain String; no URL parsing or checking happens here.
		 */
		private String installurl;
		private int isforce;
		private int downType;//0:渠道走应用市场，1：渠道直接下载
		public int getDownType() {
			return downType;
		}

		public void setDownType(int downType) {
			this.downType = downType;
		}


		public int getIsupdate() {
			return isupdate;
		}

		public void setIsupdate(int isupdate) {
			this.isupdate = isupdate;
		}

		public String getInstalldesc() {
			return installdesc;
		}

		public void setInstalldesc(String installdesc) {
			this.installdesc = installdesc;
		}

		public String getInstallurl() {
			return installurl;
		}

		public void setInstallurl(String installurl) {
			this.installurl = installurl;
		}

		public int getIsforce() {
			return isforce;
		}

		public void setIsforce(int isforce) {
			this.isforce = isforce;
		}
	}

	public int getShowPermissions() {
		return showPermissions;
	}

	public void setShowPermissions(int showPermissions) {
		this.showPermissions = showPermissions;
	}

	public String getEquipmentid() {
		return equipmentid;
	}

	public void setEquipmentid(String equipmentid) {
		this.equipmentid = equipmentid;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public long getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(long registerDate) {
		this.registerDate = registerDate;
	}

	public long getRegisterTime() {
		return registerTime;
	}

	public void setRegisterTime(long registerTime) {
		this.registerTime = registerTime;
	}

	public String getUserAgreement() {
		return userAgreement;
	}

	public void setUserAgreement(String userAgreement) {
		this.userAgreement = userAgreement;
	}

	public String getProtocolUrl() {
		return protocolUrl;
	}

	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;
	}

	public String getIav() {
		return iav;
	}

	public void setIav(String iav) {
		this.iav = iav;
	}


	public String getServiceAgreementUrl() {
		return serviceAgreementUrl;
	}

	public void setServiceAgreementUrl(String serviceAgreementUrl) {
		this.serviceAgreementUrl = serviceAgreementUrl;
	}

	public String getUserOffProtocol() {
		return userOffProtocol;
	}

	public void setUserOffProtocol(String userOffProtocol) {
		this.userOffProtocol = userOffProtocol;
	}
}
