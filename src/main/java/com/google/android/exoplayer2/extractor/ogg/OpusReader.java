/*
 * Parses an Ogg stream carrying Opus audio. The static check tests a packet for the eight-byte
 * signature in b. The first packet after a reset is turned into the media Format, and each later
 * audio packet's duration is worked out from its first bytes. The flag c splits setup into two
 * stages: while it is false the current packet is read as the header, and once it is true the next
 * packet is checked against the constant a. A reset with true clears c, so header parsing starts
 * again.
 */
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OpusReader
  extends StreamReader
{
  private static final int a = Util.g("Opus");
  private static final byte[] b = { 79, 112, 117, 115, 72, 101, 97, 100 };
  /**
   * True once the header packet has produced the Format; cleared by a reset with true.
   */
  private boolean c;
  
  public static boolean a(ParsableByteArray paramParsableByteArray)
  {
    // A packet shorter than the signature cannot match, so it is rejected without reading.
    if (paramParsableByteArray.b() < b.length) {
      return false;
    }
    byte[] arrayOfByte = new byte[b.length];
    paramParsableByteArray.a(arrayOfByte, 0, b.length);
    return Arrays.equals(arrayOfByte, b);
  }
  
  protected void a(boolean paramBoolean)
  {
    super.a(paramBoolean);
    if (paramBoolean) {
      this.c = false;
    }
  }
  
  protected long b(ParsableByteArray paramParsableByteArray)
  {
    return b(a(paramParsableByteArray.a));
  }
  
  protected boolean a(ParsableByteArray paramParsableByteArray, long paramLong, StreamReader.SetupData paramSetupData)
  {
    boolean bool = true;
    if (!this.c)
    {
      byte[] arrayOfByte = Arrays.copyOf(paramParsableByteArray.a, paramParsableByteArray.c());
      // Byte 9 is read unsigned into i. Bytes 10 and 11 form a little-endian 16-bit value, e.g.
      // 0x38 then 0x01 give j = 312.
      int i = arrayOfByte[9] & 0xFF;
      int j = (arrayOfByte[11] & 0xFF) << 8 | arrayOfByte[10] & 0xFF;
      ArrayList localArrayList = new ArrayList(3);
      localArrayList.add(arrayOfByte);
      // Initialization data is the header copy, then j and 3840 each turned into nanoseconds at 48
      // kHz by the helper below.
      a(localArrayList, j);
      a(localArrayList, 3840);
      paramSetupData.a = Format.a(null, "audio/opus", null, -1, -1, i, 48000, localArrayList, null, 0, null);
      this.c = true;
    }
    else
    {
      // Returns false when the packet's n() value differs from a; c(0) is called on the packet in
      // both outcomes.
      if (paramParsableByteArray.n() != a) {
        bool = false;
      }
      paramParsableByteArray.c(0);
    }
    return bool;
  }
  
  private void a(List<byte[]> paramList, int paramInt)
  {
    // Converts a sample count at 48 kHz to nanoseconds; the long literal keeps the product out of
    // int range, e.g. 3840 gives 80,000,000.
    long l1 = paramInt * 1000000000L / 48000L;
    paramList.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(l1).array());
  }
  
  private long a(byte[] paramArrayOfByte)
  {
    int k = paramArrayOfByte[0] & 0xFF;
    int i;
    // The low two bits of byte 0 give the frame count: 0 means one, 1 or 2 mean two, and 3 takes
    // the count from the low six bits of byte 1.
    switch (k & 0x3)
    {
    case 0:
      i = 1;
      break;
    case 1:
    case 2:
      i = 2;
      break;
    default:
      i = paramArrayOfByte[1] & 0x3F;
      break;
    }
    // The top five bits select the frame length in microseconds: 16 and up give 2500 to 20000, 12
    // to 15 give 10000 or 20000, and lower values give 10000, 20000, 40000 or 60000. E.g. byte 0 =
    // 0x78 gives m = 15, j = 3 and one frame of 20000.
    int m = k >> 3;
    int j = m & 0x3;
    int frameDuration;
    if (m >= 16) {
      frameDuration = 2500 << j;
    } else if (m >= 12) {
      frameDuration = 10000 << (j & 0x1);
    } else if (j == 3) {
      frameDuration = 60000;
    } else {
      frameDuration = 10000 << j;
    }
    return frameDuration * i;
  }
}
