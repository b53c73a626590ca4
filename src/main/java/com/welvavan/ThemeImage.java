/*
 * Defines a custom image format marked by the ASCII bytes of MAGIC at the start of the data.
 * newHeaderChecker supplies a checker that recognizes that prefix. newDecoder supplies a decoder
 * that re-reads the prefix, XORs every following byte with a key byte chosen by its position, and
 * hands the result to BitmapFactory. Both rely on the shared MAGIC and THEME_FORMAT.
 */
package com.welvavan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.image.base.imageformat.ImageFormat;
import com.welvavan.image.base.imageformat.ImageFormatCheckerUtils;
import com.welvavan.image.base.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.welvavan.image.base.imagepipeline.common.ImageDecodeOptions;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.base.imagepipeline.image.CloseableStaticBitmap;
import com.welvavan.image.base.imagepipeline.image.EncodedImage;
import com.welvavan.image.base.imagepipeline.image.ImmutableQualityInfo;
import com.welvavan.image.base.imagepipeline.image.QualityInfo;
import com.welvavan.image.pipeline.decoder.ImageDecoder;

import java.io.InputStream;

import javax.annotation.Nullable;

public class ThemeImage {

  private static final String TAG = "ThemeImage";

  public static final String MAGIC = "HLXTHEME";

  // 类型 -> "HLXTHEME"，扩展名 -> "hth".
  public static final ImageFormat THEME_FORMAT = new ImageFormat(MAGIC, "hth");

  // 图片数据按位置循环异或的密钥字节，第 4 个字节起都使用 KEY_BYTE_3
  private static int KEY_BYTE_0 = 0x00;
  private static int KEY_BYTE_1 = 0x00;
  private static int KEY_BYTE_2 = 0xBA;
  private static int KEY_BYTE_3 = 0xFC;

  /**
   * Index 0, 1 and 2 select KEY_BYTE_0, KEY_BYTE_1 and KEY_BYTE_2; every larger index, such as 3
   * or 500, falls to default and selects KEY_BYTE_3.
   */
  private static byte getXorValue(int index){
    byte temp = 0x00;
    switch (index) {
    case 0:
      temp = (byte)KEY_BYTE_0;
      break;
    case 1:
      temp = (byte)KEY_BYTE_1;
      break;
    case 2:
      temp = (byte)KEY_BYTE_2;
      break;
    default:
      temp = (byte)KEY_BYTE_3;
      break;
    }
    
    return temp;
  }

  /**为magic为"HLXTHEME"的图片创建一个检查器
   */
  public static ImageFormat.FormatChecker newHeaderChecker() {
    return new ThemeImageHeaderChecker();
  }

  /**
   * 创建一个解码器
   */
  public static ImageDecoder newDecoder() {
    return new ThemeImageDecoder();
  }

  // 检查器
  public static class ThemeImageHeaderChecker implements ImageFormat.FormatChecker {

    public static final byte[] HEADER_BYTES = ImageFormatCheckerUtils.asciiBytes(MAGIC);

    @Override
    public int getHeaderSize() {
      return HEADER_BYTES.length;
    }

    @Override
    public @Nullable
    ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
      // Matches only if at least MAGIC's length in bytes was read and those bytes begin with
      // MAGIC; anything else yields null.
      if (headerSize >= getHeaderSize() && ImageFormatCheckerUtils.startsWithPattern(headerBytes, HEADER_BYTES)) {
        return THEME_FORMAT;
      }

      return null;
    }

  }

  // 解码器
  public static class ThemeImageDecoder implements ImageDecoder {

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length,
        QualityInfo qualityInfo, ImageDecodeOptions options) {
      try {
        HLog.debug(TAG, "begin to decode image " + encodedImage);
        InputStream in = encodedImage.getInputStream();
        
        final int hIdLen = ImageFormatCheckerUtils.asciiBytes(MAGIC).length;
        byte[] dataId = new byte[hIdLen];
        // The payload buffer is sized as the bytes available before the header is read, minus the
        // header length.
        byte[] data = new byte[in.available() - hIdLen];

        // 验证id
        in.read(dataId, 0, hIdLen);
        String id = new String(dataId);
        if (MAGIC.equals(id)) {
          int readLength = 0;
          int i = 0;
          // i is incremented before it is used, so data[i - 1] gets payload byte 0 XOR key 0, byte
          // 1 XOR key 1, and so on; e.g. the fourth payload byte (i becomes 4) uses KEY_BYTE_3
          // through getXorValue(3).
          while ((readLength = in.read()) != -1) {
            byte tempKey = getXorValue(i++);
            data[i - 1] = (byte)((readLength ^ tempKey));
          }
          Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
          return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
              ImmutableQualityInfo.FULL_QUALITY, 0);
        }
      } catch (Throwable e) {
        // Any thrown error is logged and leads to a null result, as does a header that does not
        // equal MAGIC.
        HLog.error(TAG, "theme image decode err", e);
      }
      return null;
    }
  }
}
