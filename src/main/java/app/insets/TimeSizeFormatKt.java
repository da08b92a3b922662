/*
 * Turns sizes, clock times, durations, money amounts and timestamps into display strings. The date
 * patterns are held in shared static SimpleDateFormat fields. One of them takes its pattern from a
 * string resource when the class loads. The size formatters treat their input as kilobytes and
 * step up one unit per factor of 1024. The duration formatters build text from localized hour and
 * minute strings plus a literal seconds character.
 */
package app.insets;

import com.galtavo.string.R;
import com.galtavo.transaient.proider.ProviderApplicationInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.reflect.CompatUtils;

public abstract class TimeSizeFormatKt {
	public static final SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat minuteDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
	public static final SimpleDateFormat slashShortDateTimeFormat = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat monthDayTimeFormat;

	static {
		// The pattern is read from a string resource during class initialization, so resources
		// must be reachable the first time this class is used.
		monthDayTimeFormat = new SimpleDateFormat(CompatUtils.getStringRes(R.string.mm_month_dd_day_hh_mm_a1b23c), Locale.getDefault());
	}

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	public static final int BYTE_UNIT;
	// A plain decimal number, signed or not, with an optional fraction.
	private static final Pattern floatRegex = Pattern.compile("[-+]?\\d*\\.?\\d+");

	static {
		// 1024 is the step between KB, MB, GB and the units above.
		BYTE_UNIT = 1024;
	}

	// the size is given in KB
	public static final String formatByteSize(long size) {

		// Example: 1500 KB divides once to about 1.46 and prints "1MB", because the value is
		// truncated, not rounded. 1048576 KB divides twice and prints "1GB". Values below 1024,
		// negative ones included, keep the "KB" suffix.
		if (size < (long) BYTE_UNIT) {
			return size + "KB";
		} else {
			double currentSize = (double) size;
			String[] units = new String[]{"MB", "GB", "TB", "PB", "EB"};
			int unitIndex = 0;

			// The input is at least 1024 here, so the loop runs at least once and unitIndex falls
			// in 1..5. Index 1 maps to "MB" and index 5 to "EB".
			while (currentSize >= (double) BYTE_UNIT && unitIndex < 5) {
				currentSize /= (double) BYTE_UNIT;
				++unitIndex;
			}

			return (long) currentSize + units[unitIndex - 1];
		}
	}

	public static final String formatByteSizeDecimal(long size) {
		double currentSize = (double) size;
		if (currentSize < 1024.0D) {
			return size + "KB";
		} else {
			String[] units = new String[]{"MB", "GB", "TB", "PB", "EB"};
			int unitIndex = 0;

			while (currentSize >= 1024.0D && unitIndex < 5) {
				currentSize /= 1024.0D;
				++unitIndex;
			}

			// Example: 1536 KB becomes 1.5 and prints "1.50MB". The format uses the default
			// locale, so the decimal separator follows it.
			String formatted = String.format("%.2f", Arrays.copyOf(new Object[]{currentSize}, 1));

			return formatted + units[unitIndex - 1];
		}
	}

	public static final String formatSecondsClock(int seconds) {
		// Zero or negative input gives "00:00". Example: 125 gives "02:05", and 3725 gives 62
		// minutes, which is 1 hour and 2 minutes, so "01:02:05".
		if (seconds <= 0) {
			return "00:00";
		} else {
			int totalMinutes = seconds / 60;
			int hours = totalMinutes / 60;
			int remainingSeconds = seconds % 60;
			int remainingMinutes = totalMinutes % 60;
			String result;
			if (hours == 0) {
				result = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(remainingMinutes), Integer.valueOf(remainingSeconds)}, 2));
			} else {
				result = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(remainingMinutes),
						Integer.valueOf(remainingSeconds)}, 3));
			}

			return result;
		}
	}

	public static final String formatFenToYuan(String fen) {
		String result = "0.00";
		// fen is dereferenced without a null check, so it must not be null. Empty text gives
		// "0.00".
		if (fen.length() == 0) {
			return "0.00";
		} else {
			Double amount = null;

			try {
				// The pattern takes "-12", "+.5" and "12.50". Text it rejects, such as "1e3" or
				// "12.", leaves the result at "0.00". Example: "1234" becomes 12.34 and prints
				// "12.34".
				if (floatRegex.matcher(fen).matches()) {
					amount = Double.parseDouble(fen);
				}
			} catch (NumberFormatException e) {
			}

			if (amount != null) {
				double yuan = amount / 100;
				result = String.format("%.2f", Arrays.copyOf(new Object[]{yuan}, 1));
			}

			return result;
		}
	}

	public static final String formatTimeOfDay(Long time) {
		if (time == null) {
			return "";
		} else {
			try {
				SimpleDateFormat formatter = timeFormat;
				// The shared formatter is set to the current default zone on every call, so a
				// later change of zone takes effect.
				formatter.setTimeZone(TimeZone.getDefault());
				// DateFormat accepts a Number as milliseconds since the epoch, so the Long is
				// formatted directly.
				String formatted = formatter.format(time);
				return formatted;
			} catch (Exception e) {
				if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
					e.printStackTrace();
				}
				return "";
			}
		}
	}

	/**
	 * 0 maps to a dedicated string. Parts equal to zero are left out: 3600 gives 1 plus the hour
	 * text, 3660 gives hour and minute parts, and 65 gives 1 plus the minute text followed by 5秒.
	 * Hours are not split into days.
	 */
	public static final String formatDuration(long seconds) {
		String stringRes;
		if (seconds == (long) 0) {
			return CompatUtils.getStringRes(R.string.second_6f88da);
		} else {
			long remainingSeconds = seconds % (long) 60;
			long totalMinutes = seconds / (long) 60;

			long hours = totalMinutes / (long) 60;
			long remainingMinutes = totalMinutes % (long) 60;
			String hourText;

			if (remainingSeconds == (long) 0) {
				if (remainingMinutes == 0L) {
					return new StringBuilder().append(hours).append(CompatUtils.getStringRes(R.string.hour_2de0d4)).toString();
				}

				if (hours == 0L) {
					return new StringBuilder().append(remainingMinutes).append(CompatUtils.getStringRes(R.string.minute_3a17b7)).toString();
				}

				return new StringBuilder().append(hours).append(CompatUtils.getStringRes(R.string.hour_2de0d4)).append(remainingMinutes).append(CompatUtils.getStringRes(R.string.minute_3a17b7)).toString();

			} else if (remainingMinutes == 0L) {
				if (hours == 0L) {
					// Seconds use a literal 秒 character, while hours and minutes come from string
					// resources.
					stringRes = remainingSeconds + "秒";
				} else {
					stringRes = new StringBuilder().append(hours).append(CompatUtils.getStringRes(R.string.hour_2de0d4)).append(remainingSeconds).append('秒').toString();
				}

				return stringRes;
			} else {
				hourText = hours == 0L ? new StringBuilder().append(remainingMinutes).append(CompatUtils.getStringRes(R.string.minute_3a17b7)).append(remainingSeconds).append('秒').toString() : new StringBuilder().append(hours).append(CompatUtils.getStringRes(R.string.hour_2de0d4)).append(remainingMinutes).append(CompatUtils.getStringRes(R.string.minute_3a17b7)).append(remainingSeconds).append('秒').toString();
				return hourText;
			}
		}
	}

	/**
	 * The time zone of the caller's formatter is changed to the default zone. Any failure yields
	 * an empty string.
	 */
	public static final String formatDateWith(Long time, SimpleDateFormat s1) {
		try {
			s1.setTimeZone(TimeZone.getDefault());
			String formatted = s1.format(time);
			return formatted;
		} catch (Exception e) {
			if (ProviderApplicationInfo.INSTANCE.isOutLog()) {
				e.printStackTrace();
			}
			return "";
		}
	}

	public static final String formatMinutes(long seconds) {
		if (seconds == (long) 0) {
			return "0" + CompatUtils.getStringRes(R.string.minute_3a17b7);
		} else {
			// Integer division truncates, so 59 gives 0 minutes and 150 gives 2 minutes.
			long minutes = seconds / 60L;
			return new StringBuilder().append(minutes).append(CompatUtils.getStringRes(R.string.minute_3a17b7)).toString();
		}
	}

	public static final String formatMillisClock(long milliseconds) {
		// Only negative input is caught early. An input of 0 still reaches the formatting and
		// prints "00:00".
		if (milliseconds < 0L) {
			return "00:00";
		} else {
			// Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, so
			// "01:02:05". Below one hour the hours part is left out.
			long totalSeconds = milliseconds / (long) 1000;
			long hours = totalSeconds / (long) 3600;
			long remainingSeconds = totalSeconds % (long) 3600;
			long minutes = remainingSeconds / (long) 60;
			long seconds = totalSeconds % (long) 60;
			String result;
			if (hours == (long) 0) {
				result = String.format("%02d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
			} else {
				result = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
			}
			return result;
		}
	}

}
