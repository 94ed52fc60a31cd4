/*
 * Holds a 128-bit identifier as two longs and converts it to and from 16-byte arrays and 32-digit
 * hex strings. In the byte form, bytes 0-3 are reversed and bytes 4-5 and 6-7 are swapped relative
 * to the big-endian longs. getBytes applies those swaps after putLong, and the byte[] constructor
 * undoes them before getLong, so the two round-trip. Equality, hashing and emptiness depend only
 * on the two longs, and empty is the all-zero value.
 */
package android.common;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Random;

public final class Guid implements Serializable {
    private static final long serialVersionUID = 7024922366012372986L;

    public static final Guid empty = new Guid(0, 0);

    public static final boolean isNullOrEmpty(Guid guid) {
        return guid == null || guid.isEmpty();
    }

    private long _firstLong;
    private long _secondLong;

    /**
     * Expects at least 16 bytes; the swaps are made in the caller's own array, which stays
     * reordered after the call.
     */
    public Guid(byte[] bytes) {
        swap(bytes, 0, 3);// GUID的前3个字段经过对调, 使得顺序正常
        swap(bytes, 1, 2);
        swap(bytes, 4, 5);
        swap(bytes, 6, 7);

        // 对调完成后, 在写成long
        this._firstLong = getLong(bytes, 0);
        this._secondLong = getLong(bytes, 8);
    }

    private Guid(long firstLong, long secondLong) {
        _firstLong = firstLong;
        _secondLong = secondLong;
    }

    /**
     * 判断一个实例是否为空(即表示一个不可用的对象)
     * 
     * @return 如果参数表示一个不可用的对象则返回true, 否则返回false
     */
    public final boolean isEmpty() {
        return _firstLong == 0 && _secondLong == 0;
    }

    /**
     * 重写Object.hashCode()方法, 用于获取当前对象的哈希值
     */
    @Override
    public int hashCode() {
        // XORs the high and low halves of both longs; the int cast keeps only the low 32 bits of
        // the combined value.
        return (int) (_firstLong ^ (_firstLong >> 32) ^ _secondLong ^ (_secondLong >> 32));
    }

    /**
     * 重写Object.equals方法, 用于判断两个对象是否相同
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || ((obj instanceof Guid) && (_firstLong == ((Guid) obj)._firstLong && _secondLong == ((Guid) obj)._secondLong));
    }

    /**
     * 生成一个新的GUID
     */
    public static final Guid newGuid() {
        Random random = new Random();
        return new Guid(random.nextLong(), random.nextLong());
    }

    /**
     * 将一个符合N标准(32个16进制数字)的字符串转换成GUID实例
     * 
     * @param value 要转换的字符串
     * @return 转换后的GUID实例
     */
    public static final Guid parse(String value) throws IllegalArgumentException {
        // Any character that is not a hex digit, such as the dashes of the D format, is skipped,
        // so both 32-digit and dashed strings parse.
        char[] chars = value.toCharArray();
        byte[] result = new byte[16];

        int n = chars.length;
        int index = 0;
        // Each byte takes two digits: the first sets the high nibble, and the second ORs in the
        // low nibble and advances index, so "3f" gives 0x3f.
        boolean b = true; // b=1:取高位, b=0:取低位

        for (int i = 0; i < n; i++) {
            int c = (int) chars[i];
            if ('0' <= c && c <= '9') {
                if (b) {
                    result[index] = (byte) ((c - '0') << 4);
                } else {
                    result[index] |= (byte) (c - '0');
                    index++;
                }
                b = !b;
            } else if ('A' <= c && c <= 'F') {
                if (b) {
                    result[index] = (byte) ((c - 'A' + 10) << 4);
                } else {
                    result[index] |= (byte) (c - 'A' + 10);
                    index++;
                }
                b = !b;
            } else if ('a' <= c && c <= 'f') {
                if (b) {
                    result[index] = (byte) ((c - 'a' + 10) << 4);
                } else {
                    result[index] |= (byte) (c - 'a' + 10);
                    index++;
                }
                b = !b;
            }

            // Returns as soon as 16 bytes are filled and ignores anything after the 32nd digit.
            // These swaps are undone by the same swaps in the constructor, so toStringN of the
            // result equals the input's digits in lower case.
            if (index == 16) {
                swap(result, 0, 3);// GUID的前3个字段经过对调, 使得顺序正常
                swap(result, 1, 2);
                swap(result, 4, 5);
                swap(result, 6, 7);
                return new Guid(result);
            }
        }

        // Reached when fewer than 32 hex digits were found, including for an empty string.
        throw new IllegalArgumentException("The string is an illegal Guid string");
    }

    /**
     * 将GUID转换成byte数组
     * 
     * @return 表示当前GUID的byte数组
     */
    public final byte[] getBytes() {
        byte[] result = new byte[16];
        putLong(result, _firstLong, 0);
        putLong(result, _secondLong, 8);
        swap(result, 0, 3);// GUID的前3个字段经过对调, 使得顺序正常
        swap(result, 1, 2);
        swap(result, 4, 5);
        swap(result, 6, 7);
        return result;
    }

    @Override
    public String toString() {
        return toStringN();
    }

    /**
     * 按N格式转换成字符串
     * 
     * @return 转换后的字符串
     */
    public final String toStringN() {
        // Each long prints as 16 zero-padded lower-case hex digits, with negative longs shown in
        // two's complement, so the result is always 32 characters.
        return String.format("%016x%016x", this._firstLong, this._secondLong);
    }

    /**
     * 按D格式转换成字符串
     * 
     * @return 转换后的字符串
     */
    public final String toStringD() {
        char[] a = toString().toCharArray();

        StringBuilder s = new StringBuilder(36);
        // Splits the 32 digits into groups of 8-4-4-4-12 joined by dashes, giving the 36-character
        // D form.
        s.append(a, 0, 8).append('-').append(a, 8, 4).append('-').append(a, 12, 4).append('-').append(a, 16, 4).append('-').append(a, 20, 12);

        return s.toString();
    }

    // 从字节数组中读取一个long, 64位
    private static final long getLong(byte[] array, int offset) {
        long ret = 0;
        int n = 8;
        for (int i = 0; i < n; i++) {
            // Masking with 0xff stops a negative byte from sign-extending, so byte -1 contributes
            // only 0xff; byte 0 of the array lands in the top eight bits.
            ret |= (((long) array[offset + i] & 0x0ffL) << ((n - 1 - i) * 8));
        }

        return ret;
    }

    // 按高位在前的顺序写入一个long
    private static final void putLong(byte[] array, long value, int offset) {
        array[offset + 0] = (byte) (value >> 56);
        array[offset + 1] = (byte) (value >> 48);
        array[offset + 2] = (byte) (value >> 40);
        array[offset + 3] = (byte) (value >> 32);
        array[offset + 4] = (byte) (value >> 24);
        array[offset + 5] = (byte) (value >> 16);
        array[offset + 6] = (byte) (value >> 8);
        array[offset + 7] = (byte) (value >> 0);
    }

    // 对调数组两个位置的内容
    private static final void swap(byte[] array, int p1, int p2) {
        byte tmp = array[p1];
        array[p1] = array[p2];
        array[p2] = tmp;
    }

    /**
     * 比较N格式字符串的前8个字符
     */
    public boolean equalsBy8(Guid guid) {
        // Compares only the first eight hex digits, which are the top 32 bits of the first long;
        // guid must be non-null.
        String gi1 = this.toStringN();
        String gi2 = guid.toStringN();
        if (TextUtils.isEmpty(gi1) || TextUtils.isEmpty(gi2)) {
            return false;
        }

        String k1 = gi1.substring(0, 8);
        String k2 = gi2.substring(0, 8);
        return k1.equals(k2);
    }
}
