/*
 * Static helpers: look up colors and drawables with a fallback context, mask phone numbers and
 * e-mail accounts for display, read a dimension from the application's resources, and wrap a JSON
 * string as an OkHttp request body. The resource lookups try the given context first, then the top
 * activity, then the application. The account masker hands non-e-mail input to the phone masker.
 */
package app.insets;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.galtavo.transaient.ext.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ResourceDisplayKt {

	/**
	 * Any exception, such as an unknown resource id, is logged and the result stays 0.
	 */
	public static final int getColor(int resId, Context context) {
		int res = 0;
		try {
			if (context != null) {
				res = ContextCompat.getColor(context, resId);
			} else {
				Activity activity = ActivityUtils.getTopActivity();
				if (activity != null) {
					res = ContextCompat.getColor(activity, resId);
				} else {
					Application app = Utils.getApp();
					res = ContextCompat.getColor(app, resId);
				}
			}
		} catch (Exception e) {
			Log.e("ResExt", "getColor error", e);
		}
		return res;
	}

	/**
	 * Unlike getColor this has no catch, so a failed lookup throws to the caller.
	 */
	public static final Drawable getDrawable(int resId, Context context) {
		Drawable res = null;
		if (context != null) {
			res = ContextCompat.getDrawable(context, resId);
		} else {
			Activity activity = ActivityUtils.getTopActivity();
			if (activity != null) {
				res = ContextCompat.getDrawable(activity, resId);
			} else {
				Application app = Utils.getApp();
				res = ContextCompat.getDrawable(app, resId);
			}
		}
		return res;
	}

	// keeps the first and last three characters
	public static final String maskPhoneNumber(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "";
		}
		try {
			// Example: "13812345678" gives "138****678". Strings shorter than six characters are
			// returned unchanged, and so is a string that fails here.
			if (phone.length() >= 6) {
				String prefix = phone.substring(0, 3);
				String suffix = phone.substring(phone.length() - 3);
				return prefix + "****" + suffix;
			}
		} catch (Exception e) {
		}
		return phone;
	}

	// e-mails keep up to four leading characters of the local part, the rest is starred
	public static final String maskAccount(String account, boolean isEmail) {
		int index;
		String prefix;
		String newLocal;
		if (isEmail) {
			if (TextUtils.isEmpty(account)) {
				return "";
			}
			// Masking needs an '@' that is neither the first nor the last character. The first '@'
			// is used, and any other input is returned as it was.
			if ((index = account.indexOf('@')) > 0 && index < (account.length() - 1)) {
				String local = account.substring(0, index);
				String domain = account.substring(index);
				int prefixSize = 4;
				if (local.length() <= 4) {
					prefixSize = local.length();
				}
				if ((index = local.length() - prefixSize) < 0) {
					index = 0;
				}

				StringBuilder mask = new StringBuilder();
				prefix = local.substring(0, prefixSize);
				mask.append(prefix);
				if (index > 0) {
					int it = 0;
					do {
						mask.append('*');
						newLocal = domain;
					} while (++it < index);

				} else {
					newLocal = domain;
					mask.append("****");
				}
				mask.append(newLocal);
				newLocal = mask.toString();
				account = newLocal;
			}
		} else {
			account = maskPhoneNumber(account);
		}
		return account;
	}


	/**
	 * Any failure in the lookup yields 0.
	 */
	public static final float getDimension(int resId) {
		try {
			return Utils.getApp().getResources().getDimension(resId);
		} catch (Exception e) {
			return 0.0F;
		}

	}

	/**
	 * The body carries the string as given, with its content type set to application/json.
	 */
	public static final RequestBody toJsonRequestBody(String json) {
		String contentType = "application/json";
		MediaType mediaType = MediaType.Companion.parse(contentType);
		return RequestBody.Companion.create(json, mediaType);
	}

}
