/*
 * Helpers for story mode that convert seconds strings to milliseconds, cut text between two
 * markers, and turn a story file or stream into an in-memory byte stream after decoding its bytes.
 * Both loaders read the whole input into one array, transform it in place, and return null if
 * anything fails.
 */
package welvavan.mcstorymode.storyutils;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StoryUtils
{
	/**
	 * Rounds the parsed seconds to two decimals using US-locale symbols, so the decimal separator
	 * is a dot, then scales by 1000; "1.234" gives 1.23 and then 1230 ms. An unparsable string
	 * yields defaultTimeSecs times 1000.
	 */
	public static long parseSecondsToMillis(String strTimeSecs, int defaultTimeSecs)
	{
		long _time = 1000;
		try
		{
			Float _tmpfloat = Float.parseFloat(strTimeSecs);

			DecimalFormat _df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
			String formatted = _df.format(_tmpfloat);

			_time = (long) (_time * (Float.parseFloat(formatted)));
		}
		catch (Exception e)
		{
			_time = defaultTimeSecs * 1000;
		}
		return _time;
	}

	public static long parseSecondsToMillisScaled(String strTimeSecs, int defaultTimeSecs, float ratios)
	{
		// Divides the millisecond value by ratios, so a ratio of 2 halves the delay: "3" becomes
		// 3000 and then 1500.
		return (long) (parseSecondsToMillis(strTimeSecs, defaultTimeSecs) / ratios);
	}

	public static String substringBetween(String objectStr, String escapeSequenceStart, String escapeSequenceEnd)
	{
		int _start = objectStr.indexOf(escapeSequenceStart);
		_start += escapeSequenceStart.length();

		int _end = objectStr.indexOf(escapeSequenceEnd, _start);

		return objectStr.substring(_start, _end);
	}

	public static InputStream loadStoryFile(String strStory001FilePath, String fileName)
	{
		InputStream _retIs = null;

		if (FileUtils.isExist(strStory001FilePath))
		{
			try
			{
				File fHandle = new File(strStory001FilePath);
				InputStream in = new FileInputStream(fHandle);

				int nLen = (int) fHandle.length();

				byte[] b1 = new byte[(int) fHandle.length()];
				in.read(b1);
				in.close();

				// 解密
				GameInterface.decrypt(b1, nLen);

				_retIs = new ByteArrayInputStream(b1);

			}
			catch (Exception e)
			{
				HLog.verbose("Exception", "GET IT!");
			}
		}
		return _retIs;
	}

	public static InputStream decryptStream(InputStream inputStream, String fileName)
	{
		InputStream _retIs = null;

		if (inputStream != null)
		{
			try
			{
				int _tmpIsLength = inputStream.available();
				byte[] b1 = new byte[_tmpIsLength];

				inputStream.read(b1);
				inputStream.close();

				// Each byte is XORed with the low byte of its index plus a fixed offset, so
				// applying the same pass twice restores the input.
				for (int i = 0; i < b1.length; ++i)
				{
					b1[i] = (byte) (b1[i] ^ (i + 22585));
				}

				_retIs = new ByteArrayInputStream(b1);

			}
			catch (Exception e)
			{
				HLog.verbose("Exception", "GET IT!");
			}
		}

		return _retIs;
	}
}
