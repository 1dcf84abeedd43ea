/*
 * Holds the server address and the request paths the HTTP layer uses. Top-level constants are
 * public. Grouped paths live in package-private nested classes, so only code in this package can
 * reach them. Most paths start with a slash, matching BASE_URL, which has none at its end. Photo
 * upload is the exception: it returns a full URL of its own.
 */
package com.belritia.http;

public class APIConstant {
	/**
	 * Has no trailing slash; every relative path here supplies the leading one.
	 */
	public static final String BASE_URL = "https://api.tailor.example";

	public static final String getInvitation = "/api/invitationCode/myCode";
	public static final String checkInviteCode = "/api/invitationCode/available";

	public static final String newVersionInfo = "/api/newversion";

	public static final String like = "/api/pm/liked";
	public static final String unlike = "/api/pm/disliked";

	public static final String getCustom = "/api/availableCustomizedPackage";

	/**
	 * Each nested class groups one feature's paths behind static methods that return fixed
	 * strings, except where a method takes an argument.
	 */
	static class Recharges {
		public static String getRecharges() {
			return "/api/account/rechargeactivities";
		}

		public static String getRechargesOrder() {
			return "/api/account/recharge";
		}
	}

	/**
	 * getAddAddr and getAddrs return the same path.
	 */
	static class Address {
		public static String getAddAddr() {
			return "/api/addr";
		}

		public static String getUpdateAddr() {
			return "/api/addr-update";
		}

		public static String getDelAddr() {
			return "/api/addr-del";
		}

		public static String getAddrs() {
			return "/api/addr";
		}
	}

	static class Coupon {
		public static String getCheckCode() {
			return "/api/check";
		}

		public static String getUseCoupon() {
			return "/api/coupons/use";
		}

		public static String getCoupons() {
			return "/api/coupons";
		}

		public static String getCouponsChance() {
			return "/api/givecoupon";
		}
	}

	static class Order {
		public static String getWXOrder() {
			return "/api/wxPrepay";
		}

		public static String getAliOrder() {
			return "/api/aliPrepay";
		}

		public static String getAddOrder() {
			return "/api/order";
		}

		public static String getDelOrder() {
			return "/api/order-del";
		}

		public static String getUpdateImg() {
			return "/api/order-imgUpdate";
		}

		public static String getCancelOrder() {
			return "/api/order-cancel";
		}

		public static String payByBalance() {
			return "/api/balancePay";
		}

		public static String getOrderList() {
			return "/api/myorderbystatus";
		}

		public static String getOrderDetail() {
			return "/api/order-info";
		}
	}

	static class Store {
		public static String getNearStore() {
			return "/api/belritiaStore/nearByStore";
		}

		public static String getAllStore() {
			return "/api/belritiaStore/subList";
		}
	}

	/**
	 * The /wap/ paths name JSON pages, unlike the /api/ paths used elsewhere.
	 */
	static class Pingpai {
		public static String getPingpai() {
			return "/wap/brand_json.html";
		}
	}

	static class IndexAD {
		public static String getAD() {
			return "/wap/app_ad_json.html";
		}

		public static String getAD2() {
			return "/wap/app_ad2_json.html";
		}
	}

	static class Photo {
		public static String uploadPhoto() {
			// Unlike the others, this is a complete URL. Its host comes from the system property
			// "belritia.img" when set, and from the default image host otherwise.
			return System.getProperty("belritia.img", "https://img.tailor.example") + "/api/gallery/imgupload";
		}
	}

	static class Tailor {
		public static String getTailors() {
			return "/wap/tailor_json.html";
		}

		public static String getTailor(String id) {
			// The id is placed as-is between "/wap/tailor/" and ".html": id "12" gives
			// "/wap/tailor/12.html".
			return "/wap/tailor/" + id + ".html";
		}
	}

	static class Price {
		public static String getAllTypes() {
			return "/api/allclass";
		}

		public static String getSubTypes(String type) {
			// The type goes into the query without URL-encoding: "shirt" gives
			// "/api/cataprice?className=shirt". Callers must encode any spaces or reserved
			// characters themselves.
			return "/api/cataprice?className=" + type;
		}

		/**
		 * Same query shape as getSubTypes, under the /api/pm prefix.
		 */
		public static String getSubTypePM(String type) {
			return "/api/pm/cataprice?className=" + type;
		}
	}

	static class Liangtishi {
		public static String getLiangtishi() {
			return "/api/pm/nearby";
		}
	}

	static class UserBody {
		public static String getBodys() {
			return "/api/body";
		}
	}

	static class User {

		public static String getCode() {
			return "/api/tmp_3998ab4foRapp/getcodes";
		}

		public static String register() {
			return "/api/reg";
		}

		public static String resetPassword() {
			return "/api/password-reset";
		}

		public static String login() {
			return "/api/login";
		}

		public static String loginQuick() {
			return "/api/quicklogin";
		}

		public static String logout() {
			return "";
		}

		public static String getUserInfo() {
			return "/api/member";
		}

	}
}
